/*
 * Turns JSON responses from a server into the app's bean objects, with one static method for each
 * kind of response. Most methods parse the string, step into the top-level "data" value, walk a
 * named array or read single fields, and copy each value into a bean setter, often under a setter
 * name that differs from the JSON key. Recurring shapes are parsed inline in each method rather
 * than through shared helpers: an image object with small, medium, large and full URLs, a comment
 * with its author, and a product list with prices. Failure handling differs by method, so check
 * each one: most catch the exception and return null, but parseUser and parseRecommendations
 * return what they had already filled in. The methods keep no state between calls, and parseAreas
 * alone writes into objects the caller passes in.
 */
package com.torrelia.tourist.util;

import android.content.res.Resources;
import android.util.Log;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.AreaChildren;
import com.torrelia.tourist.bean.AreaItem;
import com.torrelia.tourist.bean.Attraction;
import com.torrelia.tourist.bean.Banner;
import com.torrelia.tourist.bean.Bookmark;
import com.torrelia.tourist.bean.Category;
import com.torrelia.tourist.bean.Destination;
import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.bean.Facility;
import com.torrelia.tourist.bean.Guide;
import com.torrelia.tourist.bean.Hotel;
import com.torrelia.tourist.bean.Itinerary;
import com.torrelia.tourist.bean.Landmark;
import com.torrelia.tourist.bean.Location;
import com.torrelia.tourist.bean.Merchant;
import com.torrelia.tourist.bean.Plan;
import com.torrelia.tourist.bean.Region;
import com.torrelia.tourist.bean.Restaurant;
import com.torrelia.tourist.bean.Review;
import com.torrelia.tourist.bean.ScenicDetail;
import com.torrelia.tourist.bean.ScenicSpot;
import com.torrelia.tourist.bean.Slide;
import com.torrelia.tourist.bean.Tour;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public final class JsonParser {

	/**
	 * Copies a user object's fields into a Detail: id goes to title, username to subtitle, email
	 * to address, gender to price and phone to phone. On a JSONException the Detail is still
	 * returned, holding whatever the setters had stored before the failing key, so the result is
	 * never null, even for a broken object.
	 */
	public static Detail parseUser(JSONObject data) {
		Detail detail = new Detail();

		try {
			detail.setTitle(data.getString("id"));
			detail.setSubtitle(data.getString("username"));
			detail.setAddress(data.getString("email"));
			detail.setPrice(data.getString("gender"));
			detail.setPhone(data.getString("phone"));
			// avatar_url is optional. isNull is true both when the key is missing and when it
			// holds JSON null, and in either case the Detail gets no extras. When the key is
			// present, all four size keys must exist, or the JSONException stops the method here.
			if (!data.isNull("avatar_url")) {
				JSONObject avatar = data.getJSONObject("avatar_url");
				HashMap<String, String> extras = new HashMap<String, String>();
				extras.put("small", avatar.getString("small"));
				extras.put("medium", avatar.getString("medium"));
				extras.put("large", avatar.getString("large"));
				extras.put("full", avatar.getString("full"));
				detail.setExtras(extras);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return detail;
	}

	/**
	 * Reads data.notifications into Slides. Each slide gets the id, name as its title, the two
	 * timestamps and the read flag as its enabled state. A present subject becomes a Banner and a
	 * present target becomes a Region. Any JSONException discards the whole list and returns null,
	 * even when earlier entries had parsed.
	 */
	public static ArrayList<Slide> parseNotifications(String json) {
		ArrayList<Slide> list = new ArrayList<Slide>();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("notifications");

			for (int i = 0; i < array.length(); i++) {
				Slide slide = new Slide();
				JSONObject obj = array.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("name");
				boolean read = obj.getBoolean("read");
				// The subject's type string is stored as the banner's image URL and its body as
				// the link, with the subject id as the banner id.
				if (!obj.isNull("subject")) {
					JSONObject subject = obj.getJSONObject("subject");
					int subjectId = subject.getInt("id");
					String imageUrl = subject.getString("type");
					String url = subject.getString("body");
					Banner banner = new Banner();
					banner.setId(subjectId);
					banner.setImageUrl(imageUrl);
					banner.setLink(url);
					slide.setBanner(banner);
				}
				// A present target becomes a Region that holds only the target's id and, as its
				// name, the target's type string.
				if (!obj.isNull("target")) {
					JSONObject target = obj.getJSONObject("target");
					int targetId = target.getInt("id");
					String description = target.getString("type");
					Region target1 = new Region();
					target1.setId(targetId);
					target1.setName(description);
					slide.setRegion(target1);
				}
				// Both timestamps are required longs. A notification lacking either one fails the
				// parse for every notification in the response.
				long createTime = obj.getLong("created_at");
				long updateTime = obj.getLong("updated_at");
				slide.setId(id);
				slide.setTitle(title);
				slide.setCreateTime(createTime);
				slide.setUpdateTime(updateTime);
				slide.setEnabled(read);

				list.add(slide);
			}

		} catch (JSONException e) {
			// Resetting to null lets the caller tell a failed parse apart from an empty
			// notifications array, which returns an empty list.
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses data.areas. For each child it builds an AreaChildren and a row map with "id" and
	 * "name", and it returns the rows. As side effects, addressItem receives the area's
	 * description, traffic and children, and addressId gets an id for each child whose name equals
	 * one of two string resources. res is read for every child, so it must be non-null whenever
	 * the array is non-empty.
	 */
	public static ArrayList<HashMap<String, String>> parseAreas(String json,
			AreaItem addressItem, HashMap<String, Integer> addressId,
			Resources res) {
		// The list stays null until the root, data.areas and its children array have all been
		// found, so a missing level returns null.
		ArrayList<HashMap<String, String>> list = null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject areas = root.getJSONObject("data").getJSONObject("areas");
			JSONArray array = areas.getJSONArray("children");

			int count = array.length();
			list = new ArrayList<HashMap<String, String>>();
			ArrayList<AreaChildren> items = new ArrayList<AreaChildren>();
			// The rows and items are filled in the same order, so row j describes items.get(j). A
			// children array of length zero gives an empty row list and an empty children list on
			// addressItem.
			for (int j = 0; j < count; j++) {
				JSONObject child = array.getJSONObject(j);
				int id = child.getInt("id");
				String name = child.getString("name");
				String code = child.getString("summary");
				String parentCode = child.getString("description");
				System.out.println(name);
				// The comparison is exact and case-sensitive against the strings res currently
				// returns. A child that matches neither name leaves addressId untouched, and a
				// later child with the same name overwrites the id stored by an earlier one.
				if (name.equals(res.getString(R.string.yuelu))) {
					addressId.put("area_yuelu", id);
				} else if (name.equals(res.getString(R.string.juzizhou))) {
					addressId.put("area_juzizhou", id);
				}
				AreaChildren addressChild = new AreaChildren();
				// cover is optional. A child without it has no cover map, and when cover is
				// present its four size keys are all required.
				if (!child.isNull("cover")) {
					JSONObject extra = child.getJSONObject("cover");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", extra.getString("small"));
					extras.put("medium", extra.getString("medium"));
					extras.put("large", extra.getString("large"));
					extras.put("full", extra.getString("full"));
					addressChild.setCover(extras);
				}
				// The child's summary is stored as its summary and its description as its
				// description. The local variables code and parentCode only carry these two
				// strings.
				addressChild.setDescription(parentCode);
				addressChild.setId(id);
				addressChild.setSummary(code);
				addressChild.setName(name);
				items.add(addressChild);

				HashMap<String, String> map = new HashMap<String, String>();
				// The id is stored as a decimal string, so an id of 42 becomes "42" under the "id"
				// key.
				map.put("id", new StringBuilder(String.valueOf(id)).toString());
				map.put("name", name);
				list.add(map);
			}

			// addressItem is updated only after the loop has parsed every child, so a failure
			// inside the loop leaves it unchanged. addressId, however, may already hold entries
			// put before the failure. A null addressItem raises a NullPointerException here, which
			// the broad catch turns into a null result.
			AreaItem parentAddress = addressItem;
			parentAddress.setDescription(areas.getString("description"));
			parentAddress.setTraffic(areas.getString("traffic"));
			parentAddress.setChildren(items);
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads the data object into a Location: platform goes to code, release_log to releaseLog, and
	 * version is read as an int. Any missing or mistyped key returns null rather than a partly
	 * filled Location.
	 */
	public static Location parseAppVersion(String json) {
		Location location = new Location();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			int id = data.getInt("id");
			String name = data.getString("name");
			String platform = data.getString("platform");
			int version = data.getInt("version");
			String url = data.getString("url");
			String details = data.getString("release_log");

			location.setId(id);
			location.setName(name);
			location.setCode(platform);
			location.setVersion(version);
			location.setUrl(url);
			location.setReleaseLog(details);
		} catch (JSONException e) {
			location = null;
			e.printStackTrace();
		}

		return location;
	}

	/**
	 * Walks data.recommendations into Merchants, storing icon_url as the icon URL, download_url as
	 * the download URL and position as the sort order. The list is created up front and is not
	 * cleared on error. A JSONException therefore returns the merchants parsed before the failing
	 * entry, and a failure before the loop returns an empty list, so a caller cannot tell a
	 * failure from an empty result.
	 */
	public static ArrayList<Merchant> parseRecommendations(String json) {
		ArrayList<Merchant> list = new ArrayList<Merchant>();

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("recommendations");

			for (int i = 0; i < array.length(); i++) {
				Merchant merchant = new Merchant();
				JSONObject obj = array.getJSONObject(i);
				int id = obj.getInt("id");
				String name = obj.getString("name");
				String icon = obj.getString("icon_url");
				String platform = obj.getString("platform");
				String url = obj.getString("download_url");
				String details = obj.getString("description");
				int order = obj.getInt("position");

				merchant.setId(id);
				merchant.setName(name);
				merchant.setIconUrl(icon);
				merchant.setPlatform(platform);
				merchant.setDownloadUrl(url);
				merchant.setDescription(details);
				merchant.setSortOrder(order);
				list.add(merchant);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses data.statuses into Plans. Each Plan gets text as its title, created_at and updated_at
	 * as its start and end times, likes_count as its count and liked as its enabled state. It also
	 * gets the author as a Detail, the scenic spot as a Restaurant holding only an id and a name,
	 * and the photos as size maps. scenic_spot and author are required objects, so a status
	 * missing either one fails the whole list.
	 */
	public static ArrayList<Plan> parseStatuses(String json) {
		ArrayList<Plan> list = null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("statuses");

			int length = array.length();
			list = new ArrayList<Plan>();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("text");
				long startTime = obj.getLong("created_at");
				long endTime = obj.getLong("updated_at");
				int count = obj.getInt("likes_count");
				int commentCount = obj.getInt("comments_count");
				boolean enabled = obj.getBoolean("liked");
				JSONObject scenicSpot = obj.getJSONObject("scenic_spot");
				int ssId = scenicSpot.getInt("id");
				String ssName = scenicSpot.getString("name");
				Restaurant restaurant = new Restaurant();
				restaurant.setId(ssId);
				restaurant.setName(ssName);

				JSONObject author = obj.getJSONObject("author");
				int authorId = author.getInt("id");
				String name = author.getString("username");
				String email = author.getString("email");
				Detail detail = new Detail();
				if (!author.isNull("avatar_url")) {
					JSONObject avatar = author.getJSONObject("avatar_url");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", avatar.getString("small"));
					extras.put("medium", avatar.getString("medium"));
					extras.put("large", avatar.getString("large"));
					extras.put("full", avatar.getString("full"));
					detail.setExtras(extras);
				}
				// The author id is stored as a string title, which is how every author Detail in
				// this class carries it, so author 7 becomes "7".
				detail.setTitle(new StringBuilder(String.valueOf(authorId))
						.toString());
				detail.setSubtitle(name);
				detail.setAddress(email);

				Plan plan = new Plan();
				plan.setId(id);
				plan.setTitle(title);
				plan.setDetail(detail);
				plan.setCount(count);
				plan.setCommentCount(commentCount);
				plan.setEnabled(enabled);
				plan.setStartTime(startTime);
				plan.setEndTime(endTime);

				// photos must be an array, though it may be empty, which gives an empty spot list.
				// Each element needs all four size keys.
				JSONArray photos = obj.getJSONArray("photos");
				int length1 = photos.length();
				ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String, String>>();
				for (int j = 0; j < length1; j++) {
					JSONObject photo = photos.getJSONObject(j);
					HashMap<String, String> extras1 = new HashMap<String, String>();
					extras1.put("small", photo.getString("small"));
					extras1.put("medium", photo.getString("medium"));
					extras1.put("large", photo.getString("large"));
					extras1.put("full", photo.getString("full"));
					photoList.add(extras1);
				}
				plan.setSpots(photoList);
				plan.setRestaurant(restaurant);
				list.add(plan);
			}
		} catch (JSONException e) {
			// On failure the method returns null and, besides the stack trace, writes an info line
			// under the "tourist" tag.
			list = null;
			e.printStackTrace();
			Log.i("tourist", "Json parse error!");
		}

		return list;
	}

	/**
	 * Here data is itself the array rather than an object wrapping one. Each entry gives a
	 * Bookmark, with the entry id as its id and a Detail built from its author object.
	 */
	public static ArrayList<Bookmark> parseFans(String json) {
		ArrayList<Bookmark> list = null;
		try {
			JSONObject root = new JSONObject(json);
			JSONArray array = root.getJSONArray("data");

			int length = array.length();
			list = new ArrayList<Bookmark>();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				int id = obj.getInt("id");
				JSONObject author = obj.getJSONObject("author");
				int authorId = author.getInt("id");
				String name = author.getString("username");
				String email = author.getString("email");

				Bookmark book = new Bookmark();
				Detail detail = new Detail();
				if (!author.isNull("avatar_url")) {
					JSONObject avatar = author.getJSONObject("avatar_url");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", avatar.getString("small"));
					extras.put("medium", avatar.getString("medium"));
					extras.put("large", avatar.getString("large"));
					extras.put("full", avatar.getString("full"));
					detail.setExtras(extras);
				}
				// The bookmark id is the entry's own id. The author's id is kept separately as the
				// Detail's title string.
				book.setId(id);
				detail.setTitle(new StringBuilder(String.valueOf(authorId))
						.toString());
				detail.setSubtitle(name);
				detail.setAddress(email);
				book.setDetail(detail);
				list.add(book);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses data.events into ScenicSpots. star is read as a double and narrowed to float,
	 * dissertation goes to description, contact goes to phone, and geocode is read as an [x, y]
	 * pair. Both category and cover are optional.
	 */
	public static ArrayList<ScenicSpot> parseEvents(String json) {
		ArrayList<ScenicSpot> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("events");

			int length = array.length();
			list = new ArrayList<ScenicSpot>();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				int id = obj.getInt("id");
				String name = obj.getString("name");
				String address = obj.getString("address");
				int commentCount = obj.getInt("comments_count");
				int likeCount = obj.getInt("likes_count");
				boolean liked = obj.getBoolean("liked");
				String summary = obj.getString("summary");
				String phone = obj.getString("contact");
				float rating = (float) obj.getDouble("star");
				String description = obj.getString("dissertation");
				JSONArray coordinate = obj.getJSONArray("geocode");

				// A missing category gives a placeholder Category with id -1 and an empty name
				// instead of leaving it unset, so every spot from this method carries a Category,
				// and id -1 marks the placeholder.
				Category cate = new Category();
				if (!obj.isNull("category")) {
					JSONObject category = obj.getJSONObject("category");
					int cateId = category.getInt("id");
					String cateName = category.getString("name");
					cate.setId(cateId);
					cate.setName(cateName);
				} else {
					cate.setId(-1);
					cate.setName("");
				}

				ScenicSpot spot = new ScenicSpot();
				if (!obj.isNull("cover")) {
					JSONObject cover = obj.getJSONObject("cover");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", cover.getString("small"));
					extras.put("medium", cover.getString("medium"));
					extras.put("large", cover.getString("large"));
					extras.put("full", cover.getString("full"));
					spot.setExtras(extras);
				}
				spot.setId(id);
				spot.setAddress(address);
				spot.setCommentCount(commentCount);
				spot.setLikeCount(likeCount);
				spot.setCategory(cate);
				spot.setLiked(liked);
				// getDouble takes a whole number such as 112 as well as a decimal. The first element
				// is x, the second y.
				double x = coordinate.getDouble(0);
				// A geocode array with fewer than two elements throws here, and the broad catch
				// then turns the whole list into null.
				double y = coordinate.getDouble(1);
				spot.setCoordinates(new double[] { x, y });
				spot.setName(name);
				spot.setSummary(summary);
				spot.setPhone(phone);
				spot.setRating(rating);
				spot.setDescription(description);
				list.add(spot);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Builds one ScenicDetail from data. Photos keep only their large URL, and last_five_comments
	 * become Itineraries. Products become id, name and price maps that also set the minimum and
	 * maximum price. Any failure returns null, including a price that Float.parseFloat rejects,
	 * since the catch covers all exceptions.
	 */
	public static ScenicDetail parseVenue(String json) {
		ScenicDetail venue = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			int id = data.getInt("id");
			String name = data.getString("name");
			String contact = data.getString("contact");
			String address = data.getString("address");
			String officeHours = data.getString("office_hours");
			String summary = data.getString("summary");
			JSONArray coordinate = data.getJSONArray("geocode");
			String description = data.getString("description");
			int count = data.getInt("comments_count");
			int likeCount = data.getInt("likes_count");
			JSONArray photos = data.getJSONArray("photos");
			int photoCount = photos.length();
			// Unlike the other photo loops in this class, each photo contributes only its "large"
			// string, so the list holds plain URLs rather than size maps.
			ArrayList<String> photoList = new ArrayList<String>();
			for (int i = 0; i < photoCount; i++) {
				JSONObject photo = photos.getJSONObject(i);
				photoList.add(photo.getString("large"));
			}

			JSONArray commentArray = data.getJSONArray("last_five_comments");
			int commentSize = commentArray.length();
			ArrayList<Itinerary> commentList = new ArrayList<Itinerary>();
			// In each comment Itinerary, type holds the comment id, title the body, start and end
			// time the two timestamps and count the likes. The author becomes a Detail.
			for (int i = 0; i < commentSize; i++) {
				JSONObject c = commentArray.getJSONObject(i);
				Itinerary itinerary = new Itinerary();
				itinerary.setType(c.getInt("id"));
				itinerary.setTitle(c.getString("body"));
				itinerary.setStartTime(c.getLong("created_at"));
				itinerary.setEndTime(c.getLong("updated_at"));
				itinerary.setCount(c.getInt("likes_count"));
				Detail detail = new Detail();
				JSONObject author = c.getJSONObject("author");
				if (!author.isNull("avatar_url")) {
					JSONObject avatar = author.getJSONObject("avatar_url");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", avatar.getString("small"));
					extras.put("medium", avatar.getString("medium"));
					extras.put("large", avatar.getString("large"));
					extras.put("full", avatar.getString("full"));
					detail.setExtras(extras);
				}
				detail.setTitle(new StringBuilder(String.valueOf(author
						.getInt("id"))).toString());
				detail.setSubtitle(author.getString("username"));
				detail.setAddress(author.getString("email"));
				itinerary.setDetail(detail);
				commentList.add(itinerary);
			}

			// venue is created only here, after the photo and comment loops, because the product
			// loop below reads and updates its price range. An earlier failure therefore never
			// builds it.
			venue = new ScenicDetail();
			JSONArray products = data.getJSONArray("products");
			int length = products.length();
			ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject product = products.getJSONObject(i);
				map.put("id",
						new StringBuilder(String.valueOf(product.getInt("id")))
								.toString());
				map.put("name", product.getString("name"));
				map.put("price", product.getString("price"));
				// The map keeps the raw price string while the parsed float drives the price
				// range, so "12.5" is stored as text and compared as 12.5f. A non-numeric price
				// throws NumberFormatException and the venue becomes null.
				float price = Float.parseFloat(product.getString("price"));
				// minPrice tracks the lowest product price, with 0 meaning unset. For
				// prices 5, 0, 3: it becomes 5, then 0, then 3, because 0 reads as unset and the
				// next price replaces it. With no products it keeps its initial value.
				if (venue.getMinPrice() == 0) {
					venue.setMinPrice(price);
				} else if (price < venue.getMinPrice()) {
					venue.setMinPrice(price);
				}
				// maxPrice tracks the highest product price, starting from the value a
				// fresh ScenicDetail holds.
				if (price > venue.getMaxPrice()) {
					venue.setMaxPrice(price);
				}
				productList.add(map);
			}
			// category is optional, and when it is absent the venue's category is left unset.
			if (!data.isNull("category")) {
				JSONObject category = data.getJSONObject("category");
				Category cate = new Category();
				cate.setId(category.getInt("id"));
				cate.setName(category.getString("name"));
				venue.setCategory(cate);
			}

			// apply_entrance is optional. When it is absent or null, the registration URL is left unset.
			if (!data.isNull("apply_entrance")) {
				venue.setRegistrationUrl(data.getString("apply_entrance"));
			}
			// summary is stored as the title and office_hours as the time. The coordinates again
			// take the first two geocode elements as x and y.
			venue.setAddress(address);
			venue.setCount(count);
			venue.setPhone(contact);
			venue.setDescription(description);
			venue.setTime(officeHours);
			venue.setTitle(summary);
			double x = coordinate.getDouble(0);
			double y = coordinate.getDouble(1);
			venue.setCoordinates(new double[] { x, y });
			venue.setId(id);
			venue.setLikeCount(likeCount);
			venue.setName(name);
			venue.setPhotos(photoList);
			venue.setComments(commentList);
			venue.setProducts(productList);
			// liked is read last, so a missing liked key fails after everything else is built. The
			// catch then discards the venue and returns null.
			venue.setFavorite(data.getBoolean("liked"));
		} catch (Exception e) {
			venue = null;
			e.printStackTrace();
		}

		return venue;
	}

	/**
	 * Parses data.scenic_spots into Restaurants. comments_count goes to reviewCount,
	 * statuses_count to shareCount and contact to contact. Each entry may also have cover images
	 * and a pair of full_view URLs.
	 */
	public static ArrayList<Restaurant> parseScenicSpots(String json) {
		ArrayList<Restaurant> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("scenic_spots");

			int length = array.length();
			list = new ArrayList<Restaurant>();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				int id = obj.getInt("id");
				String name = obj.getString("name");
				String contact = obj.getString("contact");
				String ticket = obj.getString("ticket");
				String address = obj.getString("address");
				String summary = obj.getString("summary");
				JSONArray coordinate = obj.getJSONArray("geocode");
				int likeCount = obj.getInt("likes_count");
				int count = obj.getInt("comments_count");
				int shareCount = obj.getInt("statuses_count");
				Restaurant restaurant = new Restaurant();
				if (!obj.isNull("cover")) {
					JSONObject cover = obj.getJSONObject("cover");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", cover.getString("small"));
					extras.put("medium", cover.getString("medium"));
					extras.put("large", cover.getString("large"));
					extras.put("full", cover.getString("full"));
					restaurant.setExtras(extras);
				}

				// full_view attributes are set only when both off_line and on_line are non-null.
				// If either is missing, no attribute map is stored. Unlike parseScenicSpot, no
				// version is read here.
				if (!obj.isNull("full_view")) {
					JSONObject fullView = obj.getJSONObject("full_view");
					if (!fullView.isNull("off_line")
							&& !fullView.isNull("on_line")) {
						HashMap<String, String> fv = new HashMap<String, String>();
						fv.put("off_line", fullView.getString("off_line"));
						fv.put("on_line", fullView.getString("on_line"));
						restaurant.setAttributes(fv);
					}
				}

				restaurant.setId(id);
				restaurant.setAddress(address);
				restaurant.setReviewCount(count);
				restaurant.setContact(contact);
				double x = coordinate.getDouble(0);
				double y = coordinate.getDouble(1);
				// Coordinates come from geocode index 0 as x and index 1 as y. A shorter array
				// fails the whole list.
				restaurant.setCoordinates(new double[] { x, y });
				restaurant.setLikeCount(likeCount);
				restaurant.setShareCount(shareCount);
				restaurant.setSummary(summary);
				restaurant.setTicket(ticket);
				restaurant.setName(name);
				list.add(restaurant);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Builds one scenic spot as a Restaurant. It has the fields of the list version plus the
	 * description, liked as the favorite flag, photo size maps, the last comments, an optional
	 * audio URL, and full_view with a version. The Restaurant is created only after the photo and
	 * comment loops have succeeded.
	 */
	public static Restaurant parseScenicSpot(String json) {
		Restaurant scenicSpot = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject obj = root.getJSONObject("data");
			int id = obj.getInt("id");
			String name = obj.getString("name");
			String contact = obj.getString("contact");
			String ticket = obj.getString("ticket");
			String address = obj.getString("address");
			String summary = obj.getString("summary");
			String description = obj.getString("description");
			JSONArray coordinate = obj.getJSONArray("geocode");
			int likeCount = obj.getInt("likes_count");
			int count = obj.getInt("comments_count");
			int shareCount = obj.getInt("statuses_count");
			boolean bookmarked = obj.getBoolean("liked");
			JSONArray images = obj.getJSONArray("photos");
			int imageCount = images.length();
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < imageCount; i++) {
				JSONObject image = images.getJSONObject(i);
				HashMap<String, String> extras = new HashMap<String, String>();
				extras.put("small", image.getString("small"));
				extras.put("medium", image.getString("medium"));
				extras.put("large", image.getString("large"));
				extras.put("full", image.getString("full"));
				imageList.add(extras);
			}

			JSONArray commentArray = obj.getJSONArray("last_five_comments");
			int commentSize = commentArray.length();
			ArrayList<Itinerary> commentList = new ArrayList<Itinerary>();
			for (int i = 0; i < commentSize; i++) {
				Itinerary itinerary = new Itinerary();
				JSONObject c = commentArray.getJSONObject(i);
				itinerary.setType(c.getInt("id"));
				itinerary.setTitle(c.getString("body"));
				itinerary.setStartTime(c.getLong("created_at"));
				itinerary.setEndTime(c.getLong("updated_at"));
				itinerary.setCount(c.getInt("likes_count"));
				Detail detail = new Detail();
				JSONObject author = c.getJSONObject("author");
				if (!author.isNull("avatar_url")) {
					JSONObject avatar = author.getJSONObject("avatar_url");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", avatar.getString("small"));
					extras.put("medium", avatar.getString("medium"));
					extras.put("large", avatar.getString("large"));
					extras.put("full", avatar.getString("full"));
					detail.setExtras(extras);
				}
				detail.setTitle(new StringBuilder(String.valueOf(author
						.getInt("id"))).toString());
				detail.setSubtitle(author.getString("username"));
				detail.setAddress(author.getString("email"));
				itinerary.setDetail(detail);
				commentList.add(itinerary);
			}

			scenicSpot = new Restaurant();
			scenicSpot.setId(id);
			scenicSpot.setAddress(address);
			scenicSpot.setReviewCount(count);
			scenicSpot.setContact(contact);
			double x = coordinate.getDouble(0);
			double y = coordinate.getDouble(1);
			scenicSpot.setCoordinates(new double[] { x, y });
			scenicSpot.setLikeCount(likeCount);
			scenicSpot.setSummary(summary);
			scenicSpot.setTicket(ticket);
			scenicSpot.setName(name);
			scenicSpot.setDescription(description);
			scenicSpot.setComments(commentList);
			scenicSpot.setFavorite(bookmarked);
			scenicSpot.setShareCount(shareCount);
			scenicSpot.setPhotos(imageList);
			// audio is optional. When it is absent or JSON null, the audio URL stays unset.
			if (!obj.isNull("audio")) {
				scenicSpot.setAudioUrl(obj.getString("audio"));
			}

			if (!obj.isNull("full_view")) {
				JSONObject fullView = obj.getJSONObject("full_view");
				if (!fullView.isNull("off_line") && !fullView.isNull("on_line")) {
					HashMap<String, String> fv = new HashMap<String, String>();
					fv.put("off_line", fullView.getString("off_line"));
					fv.put("on_line", fullView.getString("on_line"));
					// When both URLs are present, version is also required and is stored as a
					// decimal string, for example 3 becomes "3". A missing version fails the whole
					// spot, which then returns null.
					fv.put("version", new StringBuilder(String.valueOf(fullView.getInt("version"))).toString());
					scenicSpot.setAttributes(fv);
				}
			}
		} catch (Exception e) {
			scenicSpot = null;
			e.printStackTrace();
		}

		return scenicSpot;
	}

	/**
	 * Gives a lighter summary of data.scenic_spots as Attractions, with contact, address, summary,
	 * coordinates, comment count and likes_count as the like count.
	 */
	public static ArrayList<Attraction> parseScenicSpotSummaries(String json) {
		ArrayList<Attraction> list = null;

		try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            JSONArray array = data.getJSONArray("scenic_spots");

            int length = array.length();
            list = new ArrayList<Attraction>();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                int id = obj.getInt("id");
                String name = obj.getString("name");
                String contact = obj.getString("contact");
                // ticket is read and its value dropped, but getString still requires the key, so
                // an entry without ticket makes the whole list null.
                obj.getString("ticket");
                String address = obj.getString("address");
                String summary = obj.getString("summary");
                JSONArray coordinate = obj.getJSONArray("geocode");
                int level = obj.getInt("likes_count");
                int count = obj.getInt("comments_count");

                Attraction attraction = new Attraction();
                attraction.setId(id);
                attraction.setAddress(address);
                attraction.setCommentCount(count);
                attraction.setContact(contact);
                double x = coordinate.getDouble(0);
                double y = coordinate.getDouble(1);
                attraction.setCoordinates(new double[] { x, y });
                attraction.setLikeCount(level);
                attraction.setSummary(summary);
                // Every summary gets the same fixed price of 1.0, whatever the data holds.
                attraction.setPrice(1.0F);
                attraction.setName(name);
                list.add(attraction);
            }
        } catch (Exception e) {
            list = null;
            e.printStackTrace();
        }

		return list;
	}

	/**
	 * Parses data.comments into Itineraries with the same comment shape used in the detail
	 * parsers: comment id as type, body as title, timestamps as start and end time, likes as
	 * count, and the author as a Detail.
	 */
	public static ArrayList<Itinerary> parseComments(String json) {
		ArrayList<Itinerary> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("comments");

			int length = array.length();
			list = new ArrayList<Itinerary>();
			for (int i = 0; i < length; i++) {
				JSONObject o = array.getJSONObject(i);
				Itinerary itinerary = new Itinerary();
				itinerary.setType(o.getInt("id"));
				itinerary.setTitle(o.getString("body"));
				itinerary.setStartTime(o.getLong("created_at"));
				itinerary.setEndTime(o.getLong("updated_at"));
				itinerary.setCount(o.getInt("likes_count"));
				Detail detail = new Detail();
				JSONObject author = o.getJSONObject("author");
				if (!author.isNull("avatar_url")) {
					JSONObject avatar = author.getJSONObject("avatar_url");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", avatar.getString("small"));
					extras.put("medium", avatar.getString("medium"));
					extras.put("large", avatar.getString("large"));
					extras.put("full", avatar.getString("full"));
					detail.setExtras(extras);
				}
				detail.setTitle(new StringBuilder(String.valueOf(author
						.getInt("id"))).toString());
				detail.setSubtitle(author.getString("username"));
				detail.setAddress(author.getString("email"));
				itinerary.setDetail(detail);
				list.add(itinerary);
			}
		} catch (Exception e) {
			// The failure returns null without printing the exception, so nothing is logged for a
			// bad comments response.
			list = null;
		}

		return list;
	}

	/**
	 * Parses data.areas into AreaItems: summary goes to shortName and description to description.
	 * Only JSONException is caught, so any other exception thrown here reaches the caller instead
	 * of turning into null.
	 */
	public static ArrayList<AreaItem> parseAreaList(String json) {
		ArrayList<AreaItem> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("areas");

			int length = array.length();
			list = new ArrayList<AreaItem>();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				int id = obj.getInt("id");
				String name = obj.getString("name");
				String code = obj.getString("summary");
				String parentCode = obj.getString("description");

				AreaItem area = new AreaItem();
				area.setDescription(parentCode);
				area.setId(id);
				area.setName(name);
				area.setShortName(code);
				list.add(area);
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
			// As in parseStatuses, a failed parse returns null after the stack trace and an info
			// line under the "tourist" tag.
			Log.i("tourist", "Json parse error!");
		}

		return list;
	}

	/**
	 * Parses data.recreations into Attractions. address_simple goes to address, star is narrowed
	 * to float, position goes to sortOrder and liked to favorite. category and cover are both
	 * optional.
	 */
	public static ArrayList<Attraction> parseRecreations(String json) {
		ArrayList<Attraction> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("recreations");

			int length = array.length();
			list = new ArrayList<Attraction>();
			for (int i = 0; i < length; i++) {
				Attraction attraction = new Attraction();
				JSONObject obj = array.getJSONObject(i);
				attraction.setId(obj.getInt("id"));
				attraction.setName(obj.getString("name"));
				attraction.setSummary(obj.getString("summary"));
				attraction.setAddress(obj.getString("address_simple"));
				JSONArray coordinate = obj.getJSONArray("geocode");
				double x = coordinate.getDouble(0);
				double y = coordinate.getDouble(1);
				attraction.setCoordinates(new double[] { x, y });
				attraction.setRating((float) obj.getDouble("star"));
				attraction.setCommentCount(obj.getInt("comments_count"));
				attraction.setLikeCount(obj.getInt("likes_count"));
				attraction.setFavorite(obj.getBoolean("liked"));
				attraction.setSortOrder(obj.getInt("position"));
				// A missing category leaves the attraction's category unset, unlike parseEvents,
				// which stores an id -1 placeholder.
				if (!obj.isNull("category")) {
					JSONObject category = obj.getJSONObject("category");
					int cateId = category.getInt("id");
					String cateName = category.getString("name");
					Category category1 = new Category();
					category1.setId(cateId);
					category1.setName(cateName);
					attraction.setCategory(category1);
				}

				if (!obj.isNull("cover")) {
					JSONObject cover = obj.getJSONObject("cover");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", cover.getString("small"));
					extras.put("medium", cover.getString("medium"));
					extras.put("large", cover.getString("large"));
					extras.put("full", cover.getString("full"));
					attraction.setExtras(extras);
				}

				list.add(attraction);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses data.local_products into Attractions, which have no address or coordinates. The price
	 * string is parsed as a float, so "9.90" becomes 9.9f, and a non-numeric price fails the whole
	 * list through the broad catch.
	 */
	public static ArrayList<Attraction> parseLocalProducts(String json) {
		ArrayList<Attraction> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("local_products");

			int length = array.length();
			list = new ArrayList<Attraction>();
			for (int i = 0; i < length; i++) {
				Attraction attraction = new Attraction();
				JSONObject obj = array.getJSONObject(i);
				attraction.setId(obj.getInt("id"));
				attraction.setName(obj.getString("name"));
				attraction.setSummary(obj.getString("summary"));
				attraction.setCommentCount(obj.getInt("comments_count"));
				attraction.setLikeCount(obj.getInt("likes_count"));
				attraction.setFavorite(obj.getBoolean("liked"));
				attraction.setSortOrder(obj.getInt("position"));
				attraction.setPrice(Float.parseFloat(obj.getString("price")));
				if (!obj.isNull("cover")) {
					JSONObject cover = obj.getJSONObject("cover");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", cover.getString("small"));
					extras.put("medium", cover.getString("medium"));
					extras.put("large", cover.getString("large"));
					extras.put("full", cover.getString("full"));
					attraction.setExtras(extras);
				}

				list.add(attraction);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Builds one recreation as an Attraction with its base fields, geocode, an optional category,
	 * products with a price range, photo size maps, contact, office hours, description and the
	 * last comments. The Attraction is created before the loops, because the product loop reads
	 * and updates its price range. On failure it returns null.
	 */
	public static Attraction parseRecreation(String json) {
		Attraction attraction = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			attraction = new Attraction();
			attraction.setId(data.getInt("id"));
			attraction.setName(data.getString("name"));
			attraction.setSummary(data.getString("summary"));
			attraction.setAddress(data.getString("address"));
			JSONArray coordinate = data.getJSONArray("geocode");
			double x = coordinate.getDouble(0);
			double y = coordinate.getDouble(1);
			attraction.setCoordinates(new double[] { x, y });
			// star is read as a double, as in parseRecreations, so 4.5 is kept.
			attraction.setRating((float) data.getDouble("star"));
			attraction.setCommentCount(data.getInt("comments_count"));
			attraction.setLikeCount(data.getInt("likes_count"));
			attraction.setFavorite(data.getBoolean("liked"));
			attraction.setSortOrder(data.getInt("position"));
			if (!data.isNull("category")) {
				JSONObject category = data.getJSONObject("category");
				int cateId = category.getInt("id");
				String cateName = category.getString("name");
				Category category1 = new Category();
				category1.setId(cateId);
				category1.setName(cateName);
				attraction.setCategory(category1);
			}

			JSONArray products = data.getJSONArray("products");
			int length = products.length();
			ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject product = products.getJSONObject(i);
				map.put("id",
						new StringBuilder(String.valueOf(product.getInt("id")))
								.toString());
				map.put("name", product.getString("name"));
				map.put("price", product.getString("price"));
				float price = Float.parseFloat(product.getString("price"));
				// The minimum follows the same rule as in parseVenue, with 0 meaning unset. For
				// products priced "8" and then "3", the minimum goes from 8 to 3, and the maximum
				// becomes 8 provided the fresh Attraction's maximum is below 8.
				if (attraction.getMinPrice() == 0) {
					attraction.setMinPrice(price);
				} else if (price < attraction.getMinPrice()) {
					attraction.setMinPrice(price);
				}
				if (price > attraction.getMaxPrice()) {
					attraction.setMaxPrice(price);
				}
				productList.add(map);
			}
			// The products are set right after their loop, but any later failure in photos,
			// contact or comments still discards the whole Attraction.
			attraction.setProducts(productList);

			JSONArray images = data.getJSONArray("photos");
			int imageCount = images.length();
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < imageCount; i++) {
				JSONObject image = images.getJSONObject(i);
				HashMap<String, String> extras = new HashMap<String, String>();
				extras.put("small", image.getString("small"));
				extras.put("medium", image.getString("medium"));
				extras.put("large", image.getString("large"));
				extras.put("full", image.getString("full"));
				imageList.add(extras);
			}
			attraction.setPhotos(imageList);

			attraction.setContact(data.getString("contact"));
			attraction.setOfficeHours(data.getString("office_hours"));
			attraction.setDescription(data.getString("description"));

			JSONArray commentArray = data.getJSONArray("last_five_comments");
			int commentSize = commentArray.length();
			ArrayList<Itinerary> commentList = new ArrayList<Itinerary>();
			for (int i = 0; i < commentSize; i++) {
				Itinerary itinerary = new Itinerary();
				JSONObject c = commentArray.getJSONObject(i);
				itinerary.setType(c.getInt("id"));
				itinerary.setTitle(c.getString("body"));
				itinerary.setStartTime(c.getLong("created_at"));
				itinerary.setEndTime(c.getLong("updated_at"));
				itinerary.setCount(c.getInt("likes_count"));
				Detail detail = new Detail();
				JSONObject author = c.getJSONObject("author");
				if (!author.isNull("avatar_url")) {
					JSONObject avatar = author.getJSONObject("avatar_url");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", avatar.getString("small"));
					extras.put("medium", avatar.getString("medium"));
					extras.put("large", avatar.getString("large"));
					extras.put("full", avatar.getString("full"));
					detail.setExtras(extras);
				}
				detail.setTitle(new StringBuilder(String.valueOf(author
						.getInt("id"))).toString());
				detail.setSubtitle(author.getString("username"));
				detail.setAddress(author.getString("email"));
				itinerary.setDetail(detail);
				commentList.add(itinerary);
			}
			attraction.setComments(commentList);
		} catch (Exception e) {
			attraction = null;
			e.printStackTrace();
		}

		return attraction;
	}

	/**
	 * Like parseRecreation, but it reads web_page and skips geocode, category, contact and office
	 * hours. Comments are parsed before products here, and both lists are stored on the Attraction
	 * only at the end.
	 */
	public static Attraction parseRecreationDetail(String json) {
		Attraction attraction = null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			attraction = new Attraction();
			attraction.setId(data.getInt("id"));
			attraction.setName(data.getString("name"));
			attraction.setSummary(data.getString("summary"));
			attraction.setAddress(data.getString("address"));
			attraction.setWebPage(data.getString("web_page"));
			attraction.setCommentCount(data.getInt("comments_count"));
			attraction.setLikeCount(data.getInt("likes_count"));
			attraction.setFavorite(data.getBoolean("liked"));
			attraction.setSortOrder(data.getInt("position"));

			JSONArray photos = data.getJSONArray("photos");
			int photoCount = photos.length();
			ArrayList<HashMap<String, String>> photoList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < photoCount; i++) {
				JSONObject photoObj = photos.getJSONObject(i);
				HashMap<String, String> photo = new HashMap<String, String>();
				photo.put("small", photoObj.getString("small"));
				photo.put("medium", photoObj.getString("medium"));
				photo.put("large", photoObj.getString("large"));
				photo.put("full", photoObj.getString("full"));
				photoList.add(photo);
			}
			attraction.setPhotos(photoList);

			attraction.setDescription(data.getString("description"));

			JSONArray commentArray = data.getJSONArray("last_five_comments");
			int commentSize = commentArray.length();
			ArrayList<Itinerary> commentList = new ArrayList<Itinerary>();
			for (int i = 0; i < commentSize; i++) {
				Itinerary itinerary = new Itinerary();
				JSONObject c = commentArray.getJSONObject(i);
				itinerary.setType(c.getInt("id"));
				itinerary.setTitle(c.getString("body"));
				itinerary.setStartTime(c.getLong("created_at"));
				itinerary.setEndTime(c.getLong("updated_at"));
				itinerary.setCount(c.getInt("likes_count"));
				Detail detail = new Detail();
				JSONObject author = c.getJSONObject("author");
				if (!author.isNull("avatar_url")) {
					JSONObject avatar = author.getJSONObject("avatar_url");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", avatar.getString("small"));
					extras.put("medium", avatar.getString("medium"));
					extras.put("large", avatar.getString("large"));
					extras.put("full", avatar.getString("full"));
					detail.setExtras(extras);
				}
				detail.setTitle(new StringBuilder(String.valueOf(author
						.getInt("id"))).toString());
				detail.setSubtitle(author.getString("username"));
				detail.setAddress(author.getString("email"));
				itinerary.setDetail(detail);
				commentList.add(itinerary);
			}

			JSONArray products = data.getJSONArray("products");
			int length = products.length();
			ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject product = products.getJSONObject(i);
				map.put("id",
						new StringBuilder(String.valueOf(product.getInt("id")))
								.toString());
				map.put("name", product.getString("name"));
				map.put("price", product.getString("price"));
				float price = Float.parseFloat(product.getString("price"));
				// The minimum and maximum follow the same rules as in parseRecreation. With no
				// products, both keep the values a fresh Attraction holds.
				if (attraction.getMinPrice() == 0) {
					attraction.setMinPrice(price);
				} else if (price < attraction.getMinPrice()) {
					attraction.setMinPrice(price);
				}
				if (price > attraction.getMaxPrice()) {
					attraction.setMaxPrice(price);
				}
				productList.add(map);
			}
			attraction.setProducts(productList);
			attraction.setComments(commentList);
		} catch (Exception e) {
			attraction = null;
			e.printStackTrace();
		}
		return attraction;
	}

	/**
	 * Parses data.rooms into Tours. position goes to count, panorama to the panorama URL, and each
	 * room's stuffs array becomes Reviews with an optional audio URL, a position, a description
	 * and coordinates.
	 */
	public static ArrayList<Tour> parseRooms(String json) {
		ArrayList<Tour> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("rooms");

			int length = array.length();
			list = new ArrayList<Tour>();

			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				Tour tour = new Tour();
				tour.setId(obj.getInt("id"));
				tour.setName(obj.getString("name"));
				tour.setCount(obj.getInt("position"));
				tour.setPanoramaUrl(obj.getString("panorama"));
				tour.setDescription(obj.getString("description"));
				JSONArray stuffs = obj.getJSONArray("stuffs");
				int size = stuffs.length();
				ArrayList<Review> reviews = new ArrayList<Review>();
				for (int j = 0; j < size; j++) {
					Review review = new Review();
					JSONObject stuff = stuffs.getJSONObject(j);
					review.setId(stuff.getInt("id"));
					review.setName(stuff.getString("name"));
					if (!stuff.isNull("audio")) {
						review.setAudioUrl(stuff.getString("audio"));
					}
					review.setPosition(stuff.getInt("position"));
					review.setDescription(stuff.getString("description"));
					// Here the coordinate is an object with x and y keys read as ints, unlike the
					// geocode arrays of doubles elsewhere. A stuff without it fails every room.
					JSONObject coordinate = stuff.getJSONObject("coordinate");
					review.setCoordinates(new int[] { coordinate.getInt("x"),
							coordinate.getInt("y") });
					reviews.add(review);
				}
				tour.setItems(reviews);
				list.add(tour);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns five strings in the order id, name, phone, zipcode, address. For example, an id of 3
	 * gives addressInfos[0] = "3". The array is created only after all five reads succeed, and on
	 * failure the method returns null.
	 */
	public static String[] parseAddress(String json) {
		String[] addressInfos = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			String address = data.getString("address");
			String zipcode = data.getString("zipcode");
			String phone = data.getString("phone");
			String name = data.getString("name");
			int id = data.getInt("id");
			addressInfos = new String[5];
			addressInfos[0] = new StringBuilder(String.valueOf(id)).toString();
			addressInfos[1] = name;
			addressInfos[2] = phone;
			addressInfos[3] = zipcode;
			addressInfos[4] = address;
		} catch (Exception e) {
			addressInfos = null;
			e.printStackTrace();
		}

		return addressInfos;
	}

	/**
	 * Parses data.orders into Destinations: number goes to name, payment_total to imageUrl and
	 * status to code. Each product becomes a Facility, with price as its price, name as its code,
	 * quantity as its count, and optional photo sizes.
	 */
	public static ArrayList<Destination> parseOrders(String json) {
		ArrayList<Destination> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("orders");

			int length = array.length();
			list = new ArrayList<Destination>();

			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				Destination dest = new Destination();
				dest.setId(obj.getInt("id"));
				dest.setName(obj.getString("number"));
				dest.setImageUrl(obj.getString("payment_total"));
				dest.setCode(obj.getString("status"));
				JSONArray products = obj.getJSONArray("products");
				int size = products.length();
				ArrayList<Facility> facilities = new ArrayList<Facility>();
				for (int j = 0; j < size; j++) {
					JSONObject product = products.getJSONObject(j);
					Facility facility = new Facility();
					facility.setPrice(product.getString("price"));
					facility.setCode(product.getString("name"));
					facility.setCount(product.getInt("quantity"));
					// Here photos is a single object of size URLs, not an array. When it is absent
					// or null, the Facility gets no attributes.
					if (!product.isNull("photos")) {
						JSONObject p = product.getJSONObject("photos");
						HashMap<String, String> extras = new HashMap<String, String>();
						extras.put("small", p.getString("small"));
						extras.put("medium", p.getString("medium"));
						extras.put("large", p.getString("large"));
						extras.put("full", p.getString("full"));
						facility.setAttributes(extras);
					}
					facilities.add(facility);
				}
				dest.setSpots(facilities);
				list.add(dest);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses the single order at data.order. No id is read from the JSON into the Destination. An
	 * optional express object becomes a Guide, and an optional address object fills further
	 * Destination fields.
	 */
	public static Destination parseOrder(String json) {
		Destination dest = null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONObject obj = data.getJSONObject("order");
			dest = new Destination();
			dest.setName(obj.getString("number"));
			dest.setImageUrl(obj.getString("payment_total"));
			dest.setCode(obj.getString("status"));
			JSONArray products = obj.getJSONArray("products");
			int size = products.length();
			ArrayList<Facility> facilities = new ArrayList<Facility>();
			for (int j = 0; j < size; j++) {
				JSONObject product = products.getJSONObject(j);
				Facility facility = new Facility();
				facility.setPrice(product.getString("price"));
				facility.setCode(product.getString("name"));
				facility.setCount(product.getInt("quantity"));
				if (!product.isNull("photos")) {
					JSONObject p = product.getJSONObject("photos");
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("small", p.getString("small"));
					extras.put("medium", p.getString("medium"));
					extras.put("large", p.getString("large"));
					extras.put("full", p.getString("full"));
					facility.setAttributes(extras);
				}
				facilities.add(facility);
			}
			if (!obj.isNull("express")) {
				JSONObject express = obj.getJSONObject("express");
				// The express fields are stored as follows: order_id as the id, id as the sort
				// order, name as the content, number as the title and price as the name.
				Guide guide = new Guide();
				guide.setId(express.getInt("order_id"));
				guide.setSortOrder(express.getInt("id"));
				guide.setContent(express.getString("name"));
				guide.setTitle(express.getString("number"));
				guide.setName(express.getString("price"));
				dest.setGuide(guide);
			}
			if (!obj.isNull("address")) {
				// The address object's fields are stored as follows: address as the description,
				// name as the phone and phone as the opening hours. When the address object is
				// absent, these fields stay unset.
				JSONObject addr = obj.getJSONObject("address");
				dest.setDescription(addr.getString("address"));
				dest.setPhone(addr.getString("name"));
				dest.setOpeningHours(addr.getString("phone"));
			}
			// created_at is read as a string into address, and payment_type into website. Both
			// keys are required, so the order is null without them.
			dest.setAddress(obj.getString("created_at"));
			dest.setWebsite(obj.getString("payment_type"));
			dest.setSpots(facilities);
		} catch (Exception e) {
			dest = null;
			e.printStackTrace();
		}

		return dest;
	}

	/**
	 * Parses data.travel_guides into Landmarks. Each guide's scenic_spots become Hotels with an
	 * audio URL, an optional cover, a name, a summary and the spot id. No other guide field is
	 * read.
	 */
	public static ArrayList<Landmark> parseTravelGuides(String json) {
		ArrayList<Landmark> list = null;

		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			JSONArray array = data.getJSONArray("travel_guides");

			int length = array.length();
			list = new ArrayList<Landmark>();

			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				JSONArray spots = obj.getJSONArray("scenic_spots");
				int size = spots.length();
				Landmark landmark = new Landmark();
				ArrayList<Hotel> hotels = new ArrayList<Hotel>();
				for (int j = 0; j < size; j++) {
					JSONObject spot = spots.getJSONObject(j);
					Hotel hotel = new Hotel();
					// audio is read with getString and no isNull check, so a spot without an audio
					// key fails the whole guide list.
					hotel.setAudioUrl(spot.getString("audio"));
					// cover is optional, and only its large URL is kept as the cover URL.
					if (!spot.isNull("cover")) {
						JSONObject cover = spot.getJSONObject("cover");
						hotel.setCoverUrl(cover.getString("large"));
					}
					hotel.setName(spot.getString("name"));
					hotel.setSummary(spot.getString("summary"));
					hotel.setSpotId(spot.getInt("id"));
					hotels.add(hotel);
				}
				landmark.setSpots(hotels);
				list.add(landmark);
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}

		return list;
	}

}
