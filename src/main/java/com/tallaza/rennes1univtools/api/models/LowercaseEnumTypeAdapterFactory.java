/*
 * Gson factory that serializes every enum type by a string key. The key is the @SerializedName
 * value where a constant has one; otherwise it is the constant's toString() lowercased with the
 * French locale. create returns null for non-enum types, so Gson falls through to other factories.
 * For enums it builds an EnumTypeAdapter, which fills two lookup maps once in its constructor;
 * reading and writing are then plain map lookups.
 */
package com.tallaza.rennes1univtools.api.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {
	@Override
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (gson == null || type == null) {
			return null;
		}
		Class<T> rawType = (Class<T>) type.getRawType();
		if (!rawType.isEnum()) {
			return null;
		}
		return (TypeAdapter<T>) new EnumTypeAdapter(rawType);
	}
	public static final class EnumTypeAdapter <TT extends Enum<TT>> extends TypeAdapter<TT> {
		public final Map<String, TT> nameToConstant = new HashMap<String, TT>();
		public final Map<TT, String> constantToName = new HashMap<TT, String>();
		public EnumTypeAdapter(Class<TT> classOfTt) {
			for (TT constant : classOfTt.getEnumConstants()) {
				String key = null;
				String constantName = constant.name();
				SerializedName serializedName = null;
				try {
					// getField on the constant's name reaches the public enum field so its
					// annotation can be read; if the lookup fails, serializedName stays null and
					// the lowercase fallback applies.
					serializedName = classOfTt.getField(constantName).getAnnotation(SerializedName.class);
				} catch (NoSuchFieldException ignored) {

				}
				if (serializedName == null) {
					// Uses toString() rather than name(), so an overridden toString changes the
					// key; an unannotated constant MONDAY becomes "monday".
					key = constant.toString().toLowerCase(Locale.FRANCE);
				} else {
					key = serializedName.value();
					String[] alternates = serializedName.alternate();
					// Alternates are only added to the reading map; writing always emits the
					// primary value.
					for (String alternate : alternates) {
						nameToConstant.put(alternate, constant);
					}
				}
				nameToConstant.put(key, constant);
				constantToName.put(constant, key);
			}
		}
		@Override public TT read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			// A string that matches no key reads as null instead of throwing.
			return nameToConstant.get(in.nextString());
		}
		@Override public void write(JsonWriter out, TT value) throws IOException {
			out.value(value == null ? null : constantToName.get(value));
		}
	}
}
