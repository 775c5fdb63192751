// Stand-in for the image loader's "loaded from" value (the loader hands on to Picasso 2.5.2).
package com.d.b;

public enum aq {
    MEMORY, DISK, NETWORK
}
