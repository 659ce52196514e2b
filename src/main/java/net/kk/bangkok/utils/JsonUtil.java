/*
 * Serializes and parses objects with Gson, counting only fields marked @Expose in both directions.
 */
package net.kk.bangkok.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil<E> {

	public String toJson(E json) {
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		return gson.toJson(json);
	}

	public E fromJson(String json, Class<?> cl) {
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		// The cast is unchecked, so a mismatch between cl and E surfaces only where the caller
		// uses the result.
		return (E) gson.fromJson(json, cl);
	}
}
