/*
 * Serves the app's bundled and locally stored data. It copies SQLite databases from assets into
 * the cache directory, reads provinces, cities and areas, builds route Landmarks with map markers
 * for a guide area, keeps decoded map bitmaps, and stores tokens, user details and settings in the
 * private "tourist_data" SharedPreferences. A single instance is created by the first getInstance
 * call and keeps that call's Context for the life of the process. loadProvinceCities and saveSpots
 * first copy their database from assets if it is not already there, while the two route loaders
 * open guide.db and expect it to be present. Most methods log a failure and return null or false
 * instead of throwing.
 */
package com.torrelia.tourist.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.torrelia.tourist.R;
import com.torrelia.tourist.bean.Collection;
import com.torrelia.tourist.bean.Detail;
import com.torrelia.tourist.bean.Group;
import com.torrelia.tourist.bean.Hotel;
import com.torrelia.tourist.bean.Landmark;
import com.torrelia.tourist.map.MapMarker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalDataManager {
    /**
     * Created lazily and never reset, so the Context from the first call is kept even when later
     * callers pass a different one.
     */
    private static LocalDataManager instance;
    private Context context;
    /**
     * Fixed icon scale for spot markers in both route loaders, separate from the scale argument
     * those methods take.
     */
    private float scale = 0.5f;
    private SharedPreferences prefs;
    /**
     * Each bitmap is decoded on its first request and then held for as long as the instance lives.
     */
    private Bitmap mapBitmap;
    private Bitmap overviewBitmap;

    private LocalDataManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("tourist_data", Context.MODE_PRIVATE);
    }

    public static LocalDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataManager(context);
        }

        return instance;
    }

    /**
     * Commits each entry on its own, so a failure partway through leaves the earlier keys already
     * written; all keys and values must be Strings, or the casts throw.
     */
    private void saveAll(HashMap hashMap) {
        for (Object object : hashMap.keySet()) {
            String key = (String) object;
            String value = (String) hashMap.get(key);

            prefs.edit().putString(key, value).commit();
        }
    }

    /**
     * Copies the bundled china_city.db out of assets only once. An existing file counts as success
     * without its content being checked, and on an I/O error the partial copy is deleted so the
     * next call tries again.
     */
    private boolean copyCityDb() {
        try {
            File file = new File(context.getCacheDir() + "/china_city.db");

            if (file.exists()) {
                return true;
            }

            InputStream inputStream = context.getAssets().open("china_city.db");
            FileOutputStream dbStream = new FileOutputStream(file);

            int i;
            byte[] buffer = new byte[4096];

            while ((i = inputStream.read(buffer)) != -1) {
                dbStream.write(buffer, 0, i);
            }

            dbStream.close();
            inputStream.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            new File(context.getCacheDir() + "/china_city.db").delete();
        }
        return false;
    }

    /**
     * Follows the same copy-once and delete-on-error rules as copyCityDb, applied to guide.db.
     */
    private boolean copyGuideDb() {
        try {
            File file = new File(context.getCacheDir() + "/guide.db");

            if (file.exists()) {
                return true;
            }

            InputStream inputStream = context.getAssets().open("guide.db");
            FileOutputStream dbStream = new FileOutputStream(file);

            byte[] buffer = new byte[4096];
            int i;

            while ((i = inputStream.read(buffer)) != -1) {
                dbStream.write(buffer, 0, i);
            }

            dbStream.close();
            inputStream.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            new File(context.getCacheDir() + "/guide.db").delete();
        }

        return false;
    }

    /**
     * Returns the cached bitmap when there is one; otherwise it decodes the bitmap from assets,
     * caches it and returns it. On an I/O error it logs, returns null and leaves the cache empty,
     * so the next call tries again.
     */
    public final Bitmap getOverviewBitmap() {
        Bitmap bitmap = null;

        try {
            if (overviewBitmap != null) {
                bitmap = overviewBitmap;
            } else {
                InputStream assetsStream = context.getAssets().open("");
                overviewBitmap = BitmapFactory.decodeStream(assetsStream);

                assetsStream.close();

                bitmap = overviewBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Same caching as getOverviewBitmap, kept in its own field.
     */
    public final Bitmap getMapBitmap() {
        Bitmap bitmap = null;

        try {
            if (mapBitmap != null) {
                bitmap = mapBitmap;
            } else {
                InputStream assetsStream = context.getAssets().open("");
                mapBitmap = BitmapFactory.decodeStream(assetsStream);

                assetsStream.close();

                bitmap = mapBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Decodes map_area.jpg on every call without caching, so each call allocates a new bitmap.
     */
    public final Bitmap loadMapAreaBitmap() {
        Bitmap bitmap = null;

        try {
            InputStream assetsStream = context.getAssets().open("map_area.jpg");
            bitmap = BitmapFactory.decodeStream(assetsStream);

            assetsStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Builds a three-level tree: a list with one Collection per province, each holding a list with
     * one Group per city, each holding that city's area names as plain Strings. Returns null if
     * the database could not be copied or any query fails.
     */
    public final ArrayList loadProvinceCities() {
        boolean copyCityDb = copyCityDb();

        try {
            if (copyCityDb) {
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(context.getCacheDir() + "/china_city.db", null);
                Cursor provinceCursor = sqLiteDatabase.query("provinces", new String[]{"province", "provinceid"}, null, null, null, null, null);
                ArrayList provinceArrayList = new ArrayList();

                while (provinceCursor.moveToNext()) {
                    Collection province = new Collection();
                    province.setName(provinceCursor.getString(provinceCursor.getColumnIndex("province")));
                    province.setId(provinceCursor.getInt(provinceCursor.getColumnIndex("provinceid")));

                    // Runs one city query per province and one area query per city, so the number
                    // of queries grows with the number of cities.
                    Cursor cityCursor = sqLiteDatabase.query("cities", new String[]{"cityid", "city", "provinceid"}, "provinceid=?", new String[]{new StringBuilder(String.valueOf(province.getId())).toString()}, null, null, null);
                    ArrayList cityArrayList = new ArrayList();

                    while (cityCursor.moveToNext()) {
                        Group cityGroup = new Group();
                        cityGroup.setName(cityCursor.getString(cityCursor.getColumnIndex("city")));
                        cityGroup.setId(cityCursor.getInt(cityCursor.getColumnIndex("cityid")));

                        Cursor areaCursor = sqLiteDatabase.query("areas", new String[]{"area"}, "cityid=?", new String[]{new StringBuilder(String.valueOf(cityGroup.getId())).toString()}, null, null, null);

                        ArrayList areaArrayList = new ArrayList();
                        while (areaCursor.moveToNext()) {
                            areaArrayList.add(areaCursor.getString(areaCursor.getColumnIndex("area")));
                        }

                        cityGroup.setItems(areaArrayList);
                        cityArrayList.add(cityGroup);

                        areaCursor.close();
                    }

                    cityCursor.close();
                    province.setItems(cityArrayList);
                    provinceArrayList.add(province);
                }

                provinceCursor.close();
                sqLiteDatabase.close();

                return provinceArrayList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one Landmark per route row in the area. Each gets a marker whose position and photo
     * icon are multiplied by scale, plus its spots as Hotel objects, each with its own marker. For
     * example, line_x 400 with scale 0.75 gives x = 300. Returns null on any failure.
     */
    public final ArrayList loadRoutesWithLabels(int areaId, float scale) {
        try {
            SQLiteDatabase localDb = SQLiteDatabase.openOrCreateDatabase(context.getCacheDir() + "/guide.db", null);
            Cursor routeCur = localDb.query("route", new String[]{"", "name", "line_x", "line_y", "photo"}, "area_id=?", new String[]{new StringBuilder(String.valueOf(areaId)).toString()}, null, null, null);

            ArrayList routes = new ArrayList();
            LayoutInflater inflater = LayoutInflater.from(context);
            while (routeCur.moveToNext()) {
                Landmark landmark = new Landmark();
                landmark.setName(routeCur.getString(routeCur.getColumnIndex("name")));
                landmark.setId(routeCur.getInt(routeCur.getColumnIndex("")));

                MapMarker marker = new MapMarker();
                marker.setX((int) (routeCur.getInt(routeCur.getColumnIndex("line_x")) * scale));
                marker.setY((int) (routeCur.getInt(routeCur.getColumnIndex("line_y")) * scale));
                // The photo column holds an asset path; a missing asset throws, and the whole load
                // then returns null.
                InputStream photoStream = context.getAssets().open(routeCur.getString(routeCur.getColumnIndex("photo")));
                marker.setIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeStream(photoStream), scale, scale));
                photoStream.close();

                landmark.setMarker(marker);

                Cursor interestCur = localDb.query("spot", null, "route_id=?", new String[]{new StringBuilder(String.valueOf(landmark.getId())).toString()}, null, null, null);
                ArrayList interests = new ArrayList();
                ArrayList interestMarkers = new ArrayList();

                while (interestCur.moveToNext()) {
                    Hotel interest = new Hotel();

                    interest.setId(interestCur.getInt(interestCur.getColumnIndex("")));
                    interest.setPosition(interestCur.getInt(interestCur.getColumnIndex("position")));

                    // Spot coordinates are multiplied by the scale argument here and truncated to
                    // int when the spot's marker is positioned.
                    interest.setLongitude(interestCur.getInt(interestCur.getColumnIndex("")) * scale);
                    interest.setLatitude(interestCur.getInt(interestCur.getColumnIndex("")) * scale);
                    interest.setPosition(interestCur.getInt(interestCur.getColumnIndex("position")));

                    interest.setRouteId(interestCur.getInt(interestCur.getColumnIndex("route_id")));
                    interest.setCoverUrl(interestCur.getString(interestCur.getColumnIndex("cover")));
                    interest.setName(interestCur.getString(interestCur.getColumnIndex("name")));
                    interest.setSummary(interestCur.getString(interestCur.getColumnIndex("summary")));

                    interest.setSpotId(interestCur.getInt(interestCur.getColumnIndex("spot_id")));
                    interest.setAudioUrl(interestCur.getString(interestCur.getColumnIndex("audio")));

                    interests.add(interest);

                    MapMarker interestMarker = new MapMarker();
                    interestMarker.setX((int) interest.getLongitude());
                    interestMarker.setY((int) interest.getLatitude());
                    // Spot icons use the field scale of 0.5, not the argument, so their size does
                    // not follow the scale given to the route markers.
                    interestMarker.setIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), MarkerIcons.getMarkerIcon(interest.getPosition())), this.scale, this.scale));
                    interestMarker.setAnchorBottom();
                    // The tag is a two-element array holding the name first and the audio URL
                    // second. loadRoutes tags with the audio URL string alone, so code reading a
                    // tag has to know which loader built the marker.
                    interestMarker.setTag(new String[]{interest.getName(), interest.getAudioUrl()});

                    TextView textView = (TextView) inflater.inflate(R.layout.portableguide_map_textview, null);
                    textView.setText(interest.getName());

                    // Longer names get a taller label
                    float width;
                    // For example, a five-character name gets a 70 by 30 dp label, and a
                    // four-character name gets 70 by 25 dp.
                    if (interest.getName().length() > 4) {
                        width = 30.0F;
                    } else {
                        width = 25.0F;
                    }
                    // The TextView is inflated without a parent; the label bitmap comes from
                    // BitmapUtils.captureView at these sizes, converted from dp to pixels.
                    interestMarker.setLabel(BitmapUtils.captureView(textView, DensityUtil.dip2px(context, 70.0F), DensityUtil.dip2px(context, width)));

                    interestMarkers.add(interestMarker);
                }

                interestCur.close();
                landmark.setSpots(interests);

                // Markers are reversed after building while the spots list keeps cursor order, so
                // spot i matches marker size - 1 - i.
                Collections.reverse(interestMarkers);
                landmark.setSpotMarkers(interestMarkers);

                routes.add(landmark);
            }

            routeCur.close();
            localDb.close();

            return routes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Works like loadRoutesWithLabels but builds no text labels, and each spot marker's tag is
     * just the audio URL string.
     */
    public final ArrayList loadRoutes(int areaId, float scale) {
        try {
            SQLiteDatabase localDb = SQLiteDatabase.openOrCreateDatabase(context.getCacheDir() + "/guide.db", null);
            Cursor routeCur = localDb.query("route", null, "area_id=?", new String[]{new StringBuilder(String.valueOf(areaId)).toString()}, null, null, null);

            ArrayList routes = new ArrayList();

            while (routeCur.moveToNext()) {
                Landmark landmark = new Landmark();
                landmark.setName(routeCur.getString(routeCur.getColumnIndex("name")));
                landmark.setId(routeCur.getInt(routeCur.getColumnIndex("")));

                MapMarker marker = new MapMarker();
                marker.setX((int) (routeCur.getInt(routeCur.getColumnIndex("line_x")) * scale));
                marker.setY((int) (routeCur.getInt(routeCur.getColumnIndex("line_y")) * scale));
                InputStream photoStream = context.getAssets().open(routeCur.getString(routeCur.getColumnIndex("photo")));
                marker.setIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeStream(photoStream), scale, scale));
                photoStream.close();

                landmark.setMarker(marker);

                Cursor interestCur = localDb.query("spot", null, "route_id=?", new String[]{new StringBuilder(String.valueOf(landmark.getId())).toString()}, null, null, null);
                ArrayList interests = new ArrayList();
                ArrayList interestMarkers = new ArrayList();

                while (interestCur.moveToNext()) {
                    Hotel interest = new Hotel();

                    interest.setId(interestCur.getInt(interestCur.getColumnIndex("")));
                    interest.setPosition(interestCur.getInt(interestCur.getColumnIndex("position")));

                    interest.setLongitude(interestCur.getInt(interestCur.getColumnIndex("")) * scale);
                    interest.setLatitude(interestCur.getInt(interestCur.getColumnIndex("")) * scale);
                    interest.setPosition(interestCur.getInt(interestCur.getColumnIndex("position")));

                    interest.setRouteId(interestCur.getInt(interestCur.getColumnIndex("route_id")));
                    interest.setCoverUrl(interestCur.getString(interestCur.getColumnIndex("cover")));
                    interest.setName(interestCur.getString(interestCur.getColumnIndex("name")));
                    interest.setSummary(interestCur.getString(interestCur.getColumnIndex("summary")));

                    interest.setSpotId(interestCur.getInt(interestCur.getColumnIndex("spot_id")));
                    interest.setAudioUrl(interestCur.getString(interestCur.getColumnIndex("audio")));

                    interests.add(interest);

                    MapMarker interestMarker = new MapMarker();
                    interestMarker.setX((int) interest.getLongitude());
                    interestMarker.setY((int) interest.getLatitude());
                    interestMarker.setIcon(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(context.getResources(), MarkerIcons.getMarkerIcon(interest.getPosition())), this.scale, this.scale));
                    interestMarker.setAnchorBottom();
                    interestMarker.setTag(interest.getAudioUrl());

                    interestMarkers.add(interestMarker);
                }

                interestCur.close();
                landmark.setSpots(interests);

                // The same reversal applies here, so the spots and spot markers lists are in
                // opposite orders.
                Collections.reverse(interestMarkers);
                landmark.setSpotMarkers(interestMarkers);

                routes.add(landmark);
            }

            routeCur.close();
            localDb.close();

            return routes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Stores the five token fields and token_time, the save time in milliseconds, all as strings.
     * getString throws if any field is missing, and because saving starts only after every read
     * succeeds, no partial token is written; the method then returns false.
     */
    public final boolean saveToken(JSONObject jsonObject) {
        Map hashMap = new HashMap();

        try {
            hashMap.put("access_token", jsonObject.getString("access_token"));
            hashMap.put("token_type", jsonObject.getString("token_type"));
            hashMap.put("expires_in", jsonObject.getString("expires_in"));
            hashMap.put("refresh_token", jsonObject.getString("refresh_token"));
            hashMap.put("scope", jsonObject.getString("scope"));

            hashMap.put("token_time", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());

            saveAll((HashMap) hashMap);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Writes cover, audio, summary and spot_id from each spot into guide.db, matching rows by
     * name. Every row that shares a spot's name gets the same values, and a name with no matching
     * row changes nothing. guide.db is copied from assets first when needed.
     */
    public final boolean saveSpots(ArrayList landMarks) {
        boolean copyGuideDb = copyGuideDb();

        if (copyGuideDb) {
            SQLiteDatabase sqLiteDatabase = null;

            try {
                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(context.getCacheDir() + "/guide.db", null);
                Iterator landMarkIterator = landMarks.iterator();


                while (landMarkIterator.hasNext()) {
                    ArrayList spots = ((Landmark) landMarkIterator.next()).getSpots();

                    Iterator spotIterator = spots.iterator();
                    while (spotIterator.hasNext()) {
                        Hotel spot = (Hotel) spotIterator.next();

                        String spotName = spot.getName();
                        ContentValues updatedSpot = new ContentValues();
                        updatedSpot.put("cover", spot.getCoverUrl());
                        updatedSpot.put("audio", spot.getAudioUrl());
                        updatedSpot.put("summary", spot.getSummary());

                        updatedSpot.put("spot_id", Integer.valueOf(spot.getSpotId()));

                        sqLiteDatabase.update("spot", updatedSpot, "name=?", new String[]{spotName});
                    }
                }

                sqLiteDatabase.close();
                // On success the caller's list is emptied; on failure it is left intact and false
                // is returned.
                landMarks.clear();

                return true;
            } catch (Exception e) {
                e.printStackTrace();

                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        }

        return false;
    }

    /**
     * Creates one marker for each guide whose "name" matches the city name of a map_area resource
     * entry. A guide with no matching entry gets no marker, and only the first matching entry is
     * used. Returns null when either input is missing.
     */
    public final ArrayList buildMapAreaMarkers(ArrayList arrayList, float scale) {
        String[] rawAreas = context.getResources().getStringArray(R.array.map_area);
        if ((rawAreas == null) || (arrayList == null)) {
            return null;
        }

        ArrayList markers = new ArrayList();

        Iterator arrIterator = arrayList.iterator();
        while (arrIterator.hasNext()) {
            HashMap guide = (HashMap) arrIterator.next();
            String guideCity = (String) guide.get("name");
            for (String area : rawAreas) {
                // Entry format: icon asset, x, y, city name, flag
                String[] info = area.split(",");
                String cityName = info[3];
                // A flag of 0 enables the marker's view; any other number disables it.
                boolean guideAvailable = Integer.parseInt(info[4]) == 0;
                if (guideCity.equals(cityName)) {
                    MapMarker marker = new MapMarker();
                    // For example, the entry "icon.png,200,100,CityX,0" with scale 0.5 places the
                    // marker at (100, 50), enabled.
                    marker.setX((int) (Integer.parseInt(info[1]) * scale));
                    marker.setY((int) (Integer.parseInt(info[2]) * scale));
                    // The whole guide map is stored as the tag, so it can be read back from the
                    // marker.
                    marker.setTag(guide);
                    marker.setViewEnabled(guideAvailable);

                    Bitmap bitmap = null;
                    // A missing or unreadable icon is logged, and the marker is still added
                    // without an icon.
                    try {
                        InputStream assetsStream = context.getAssets().open(info[0]);
                        bitmap = BitmapFactory.decodeStream(assetsStream);

                        marker.setIcon(BitmapUtils.scaleBitmap(bitmap, scale, scale));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    markers.add(marker);

                    break;
                }
            }
        }

        return markers;
    }

    public final void putPref(String settingName, String settingValue) {
        // commit writes synchronously, but unlike removePref its result is dropped.
        prefs.edit().putString(settingName, settingValue).commit();
    }

    public final String getPref(String settingName) {
        // Returns null when the key was never stored.
        return prefs.getString(settingName, null);
    }

    public final String getPrefOrDefault(String settingName, String settingDefaultValue) {
        return prefs.getString(settingName, settingDefaultValue);
    }

    public final boolean removePref(String settingName) {
        // Returns commit's result, which is true when the removal was written.
        return prefs.edit().remove(settingName).commit();
    }

    /**
     * Saves user fields from a Detail into preferences through saveAll. When extras exist, each
     * avatar size goes through String.valueOf, so a size missing from the extras is stored as the
     * text "null"; without extras, all four avatar keys are set to empty strings.
     */
    public final void saveUserInfo(Detail userDetail) {
        Map userInfoMap = new HashMap();

        userInfoMap.put("", userDetail.getTitle());
        userInfoMap.put("email", userDetail.getAddress());
        userInfoMap.put("username", userDetail.getSubtitle());

        userInfoMap.put("", userDetail.getPrice());
        userInfoMap.put("phone", userDetail.getPhone());

        if (userDetail.getExtras() != null) {
            Object avatar = userDetail.getExtras().get("small");
            String avatarValue = new StringBuilder(String.valueOf((String) avatar)).toString();
            userInfoMap.put("avatar_small", avatarValue);

            avatar = userDetail.getExtras().get("medium");
            avatarValue = new StringBuilder(String.valueOf((String) avatar)).toString();
            userInfoMap.put("avatar_medium", avatarValue);

            avatar = userDetail.getExtras().get("large");
            avatarValue = new StringBuilder(String.valueOf((String) avatar)).toString();
            userInfoMap.put("avatar_large", avatarValue);

            avatar = userDetail.getExtras().get("full");
            avatarValue = new StringBuilder(String.valueOf((String) avatar)).toString();
            userInfoMap.put("avatar_full", avatarValue);
        } else {
            userInfoMap.put("avatar_small", "");
            userInfoMap.put("avatar_medium", "");
            userInfoMap.put("avatar_large", "");
            userInfoMap.put("avatar_full", "");
        }

        saveAll((HashMap) userInfoMap);
    }
}
