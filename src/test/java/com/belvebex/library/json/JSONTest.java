/*
 * Checks JSON.parseObject against small bean classes: loose conversion between numbers, strings
 * and booleans; nested objects or arrays read into a String field as compact text; the JsonName
 * and JsonIgnore annotations working together with setters; and the exceptions thrown for
 * malformed text.
 */
package com.belvebex.library.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvebex.library.json.annotation.JsonIgnore;
import com.belvebex.library.json.annotation.JsonName;

import org.junit.Test;

import java.util.ArrayList;

public class JSONTest {

	static class Base {
		int statusCode;
		String resultData;
	}

	/**
	 * Fields inherited from Base are filled, while the static and transient fields must keep their
	 * initial values after parsing.
	 */
	static class Envelope extends Base {
		static int ignoredStatic = 7;
		transient String ignoredTransient = "t";
	}

	static class Scalars {
		int count;
		double money;
		String amount;
		boolean shown;
		boolean bound;
		Boolean flag;
		long size;
		int missing = 3;
		String label = "keep";
	}

	static class Item {
		int id;
		String title;
	}

	static class Page {
		@JsonName("user_name")
		String userName;
		@JsonName(value = "item_list")
		ArrayList<Item> items;
		String[] tags;
	}

	static class Area {
		@JsonName("area_ids")
		private String areaIds;
		@JsonIgnore
		private String[] areas;

		public void setAreaIds(String areaIds) {
			this.areaIds = areaIds;
			areas = areaIds.split(",");
		}
	}

	@Test
	public void coercesNumbersStringsAndBooleans() {
		Scalars s = JSON.parseObject("{\"count\":\"12\",\"money\":\"3.50\",\"amount\":12.50,"
				+ "\"shown\":\"1\",\"bound\":0,\"flag\":true,\"size\":null,\"other\":{\"x\":[1]}}", Scalars.class);
		assertEquals(12, s.count);
		assertEquals(3.5, s.money, 0);
		// A number read into a String keeps its digits as written, trailing zero included.
		assertEquals("12.50", s.amount);
		assertTrue(s.shown);
		assertFalse(s.bound);
		assertEquals(Boolean.TRUE, s.flag);
		// A JSON null for a primitive long gives zero.
		assertEquals(0, s.size);
		// Missing keys keep their defaults; the unknown key "other" is ignored.
		assertEquals(3, s.missing);
		assertEquals("keep", s.label);

		s = JSON.parseObject("{\"count\":7.0,\"money\":2,\"shown\":\"true\",\"bound\":1}", Scalars.class);
		assertEquals(7, s.count);
		assertEquals(2.0, s.money, 0);
		assertTrue(s.shown);
		assertTrue(s.bound);
		// Each parse builds a new object, so amount, which is absent from this text, is null
		// rather than the earlier value.
		assertNull(s.amount);
	}

	@Test
	public void readsNestedObjectAsTextAndParsesItAgain() {
		Envelope e = JSON.parseObject(" {\"statusCode\":200, \"resultData\": {\"user_name\":\"A \\\"B\\\"\\n\","
				+ " \"item_list\": [ {\"id\":1,\"title\":\"x\"}, {\"id\":\"2\"} ], \"tags\":[\"a\",\"b\"]}}", Envelope.class);
		assertEquals(200, e.statusCode);
		assertEquals(7, Envelope.ignoredStatic);
		assertEquals("t", e.ignoredTransient);
		// The nested object comes back with the whitespace between tokens dropped and its string
		// escapes still escaped.
		assertEquals("{\"user_name\":\"A \\\"B\\\"\\n\",\"item_list\":[{\"id\":1,\"title\":\"x\"},{\"id\":\"2\"}],"
				+ "\"tags\":[\"a\",\"b\"]}", e.resultData);

		Page page = JSON.parseObject(e.resultData, Page.class);
		assertEquals("A \"B\"\n", page.userName);
		assertEquals(2, page.items.size());
		assertEquals(1, page.items.get(0).id);
		assertEquals("x", page.items.get(0).title);
		assertEquals(2, page.items.get(1).id);
		assertNull(page.items.get(1).title);
		assertArrayEquals(new String[] { "a", "b" }, page.tags);

		Envelope empty = JSON.parseObject("{\"statusCode\":202,\"resultData\":[]}", Envelope.class);
		assertEquals("[]", empty.resultData);
	}

	@Test
	public void ignoredFieldIsFilledBySetter() {
		Area area = JSON.parseObject("{\"area_ids\":\"3,7\",\"areas\":[\"x\"],\"areaIds\":\"9\"}", Area.class);
		// Only the JsonName key area_ids fills areaIds; the later key areaIds, which matches the
		// field name, is not used, or the value would be "9".
		assertEquals("3,7", area.areaIds);
		// areas is ignored as a key but still set, because setAreaIds splits the value on commas;
		// this shows the setter is called.
		assertArrayEquals(new String[] { "3", "7" }, area.areas);
	}

	@Test
	public void malformedTextThrows() {
		String[] bad = { "", "{", "{\"a\":}", "{\"a\":1,}", "[1,]", "{'a':1}", "{\"a\":1} x", "{\"a\":01}",
				"{\"a\":tru}", "{\"a\":\"\\x\"}" };
		for (String text : bad) {
			try {
				JSON.parseObject(text, Item.class);
				fail("no exception for " + text);
			} catch (IllegalArgumentException expected) {
				// malformed
			}
		}
		try {
			// Valid JSON whose string cannot become an int fails with a NumberFormatException.
			JSON.parseObject("{\"id\":\"abc\"}", Item.class);
			fail("no exception for a non-numeric string");
		} catch (NumberFormatException expected) {
			// not a number
		}
	}
}
