// Stand-in for the JSON object type the code calls: json-simple's JSONObject.
package org.a.a;

import org.json.simple.JSONObject;

public class c_2 extends JSONObject {
}
