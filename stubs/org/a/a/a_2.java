// Stand-in for the JSON array type the code calls: json-simple's JSONArray.
package org.a.a;

import org.json.simple.JSONArray;

public class a_2 extends JSONArray {
}
