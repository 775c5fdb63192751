// Stand-in for the image loader's load callback (the loader hands on to Picasso 2.5.2).
package com.d.b;

public interface m {
    /** The image was loaded into its view. */
    void a();

    /** The image could not be loaded. */
    void b();
}
