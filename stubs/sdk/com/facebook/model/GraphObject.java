// Stand-in for Facebook SDK 3's GraphObject: the JSON object a Graph call returned.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
	private final JSONObject innerJSONObject;

	public GraphObject(JSONObject innerJSONObject) {
		this.innerJSONObject = innerJSONObject;
	}

	public JSONObject getInnerJSONObject() {
		return innerJSONObject;
	}
}
