// Stand-in for the AMap search SDK: the small table of Xiamen places that GeocodeSearch answers
// from, in place of the geocoding service. Positions are approximate.
package com.amap.api.services.geocoder;

final class Places {

	static final class Place {
		final String name;
		final String address;
		final double latitude;
		final double longitude;

		Place(String name, String address, double latitude, double longitude) {
			this.name = name;
			this.address = address;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	static final Place[] ALL = {
			new Place("厦门大学", "福建省厦门市思明区思明南路厦门大学", 24.4381, 118.0958),
			new Place("中山路步行街", "福建省厦门市思明区中山路步行街", 24.4556, 118.0815),
			new Place("厦门火车站", "福建省厦门市思明区厦禾路厦门火车站", 24.4680, 118.1150),
			new Place("鼓浪屿", "福建省厦门市思明区鼓浪屿", 24.4475, 118.0670),
			new Place("软件园二期", "福建省厦门市思明区观日路软件园二期", 24.4905, 118.1840),
			new Place("集美学村", "福建省厦门市集美区集美学村", 24.5760, 118.1000),
	};

	private Places() {
	}
}
