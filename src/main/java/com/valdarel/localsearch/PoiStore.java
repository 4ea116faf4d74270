/*
 * Persists saved points of interest and saved search keywords in SQLite and keeps in-memory
 * copies: a list of listing keys for membership checks and an id-to-text keyword map. One
 * process-wide instance opens a writable database on first use and fills both caches right away.
 * Adding and removing listings update the key list along with the table. close releases the
 * database and drops the instance, so the next getInstance call reopens it.
 */
package com.valdarel.localsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PoiStore {
    private SQLiteDatabase database;
    /**
     * Keyword cache from id to text, filled by loadKeywords in the order the query returns rows.
     */
    private Map keywords;

    private static PoiStore instance;
    /**
     * Keys of all stored listings; built only when null, so repeated loadListings calls do not add
     * duplicates.
     */
    private List listingKeys;

    private PoiStore(final Context context) {
        LocalSearchDbHelper dbHelper = new LocalSearchDbHelper(context);
        database = dbHelper.getWritableDatabase();
        // Called here for its side effect of filling the keyword cache.
        hasKeywords();
        if (listingKeys == null) {
            loadListings();
        }
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static synchronized PoiStore getInstance(final Context context) {
        if (instance == null) {
            instance = new PoiStore(context);
        }
        return instance;
    }

    public static void close() {
        if (instance != null) {
            instance.database.close();
            instance = null;
        }
    }
    public final int addListing(Listing listing) {
        if (listingKeys != null) {
            listingKeys.add(listing.getKey());
        }
        ContentValues cv = new ContentValues();
        cv.put("name", listing.getName());
        cv.put("reference", listing.getReference());
        cv.put("no", listing.getNumber());
        cv.put("addr", listing.getAddress());
        cv.put("city", listing.getCity());
        cv.put("state", listing.getState());
        cv.put("ph", listing.getPhone());
        cv.put("lat", listing.getLat());
        cv.put("lon", listing.getLon());
        cv.put("rating", listing.getRating());
        cv.put("website", listing.getWebsite());
        // Types are joined with a pipe, so {"cafe", "food"} is stored as "cafe|food"; loadListings
        // splits them back on the same character.
        StringBuffer sb = new StringBuffer();
        for (String type : listing.getTypes()) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(type);
        }
        cv.put("types", sb.toString());
        long outcome = database.insert("poi", null, cv);
        // SQLiteDatabase.insert returns the new row id, or -1 on error; this maps that to 1 for
        // success and -1 for failure.
        return outcome >= 0 ? 1 : -1;
    }

    public final void saveKeyword(int id, String keyword) {
        ContentValues cv = new ContentValues();
        cv.put("text", keyword);
        // Only keyword slots 1 to 6 are written; any other id returns without touching the
        // database or the cache.
        if (id <= 0 || id > 6) {
            return;
        }
        database.update("saved_keyword", cv, "id=" + id, null);
        // If the cache is empty, it is loaded from the table, which already holds the new text,
        // before the entry is set.
        if (keywords == null) {
            loadKeywords();
        }
        keywords.put(id, keyword);
    }
    
    public final List<SavedKeyword> loadKeywords() {
        if (keywords == null) {
            keywords = new LinkedHashMap();
        }
        List<SavedKeyword> savedKeywords = new ArrayList<SavedKeyword>();
        Cursor cursor = database.query("saved_keyword",
                new String[] {"id", "text"}, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Each row goes both into the returned list and into the cache, replacing any
                    // earlier text for the same id.
                    savedKeywords.add(new SavedKeyword(cursor.getInt(0), cursor.getString(1)));
                    keywords.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return savedKeywords;
    }
    
    public final void removeListing(final Listing listing) {
        // Rows are matched by name and by coordinates passed as decimal strings, not by the
        // listing key.
        database.delete("poi", "name=? AND lat=? AND lon=?",
                new String[] {listing.getName(), Double.toString(listing.getLat()), Double.toString(listing.getLon())});
        listingKeys.remove(listing.getKey());
    }
    
    public final boolean hasKeywords() {
        if (keywords == null) {
            loadKeywords();
        }
        // Returns true as soon as any cached keyword has non-empty text; an empty cache gives
        // false.
        for (String s : (Collection<String>)keywords.values()) {
            if (s.length() > 0) {
                return true;
            }
        }
        return false;
    }
    
    public final boolean containsListing(Listing listing) {
        if (listingKeys == null) {
            loadListings();
        }
        return listingKeys.contains(listing.getKey());
    }

    public final List<Listing> loadListings() {
        final String[] keys = {"name", "reference", "no", "addr", "city", "state", "ph", "lat", "lon", "rating", "website", "types"};
        List<Listing> listingList = new ArrayList<Listing>();
        // The key list is rebuilt only when it does not exist yet, so keys already added by
        // addListing are not doubled.
        boolean initListingKeys = listingKeys == null;
        if (initListingKeys) {
            this.listingKeys = new ArrayList();
        }
        Cursor cursor = null;
        try {
            cursor = database.query("poi",
                    keys, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Listing listing = new Listing();
                    // Cursor indexes 0 to 11 follow the order of the keys array above, so adding a
                    // column means updating both.
                    listing.setName(cursor.getString(0));
                    listing.setReference(cursor.getString(1));
                    listing.setNumber(cursor.getString(2));
                    listing.setAddress(cursor.getString(3));
                    listing.setCity(cursor.getString(4));
                    listing.setState(cursor.getString(5));
                    listing.setPhone(cursor.getString(6));
                    listing.setLat(cursor.getDouble(7));
                    listing.setLon(cursor.getDouble(8));
                    listing.setRating(cursor.getDouble(9));
                    listing.setWebsite(cursor.getString(10));
                    String rawTypes = cursor.getString(11);
                    // A null or empty types column leaves the listing's types at whatever Listing
                    // sets by default.
                    if (rawTypes != null && rawTypes.length() > 0) {
                        String[] types = rawTypes.split("\\|");
                        listing.setTypes(types);
                    }
                    listingList.add(listing);
                    if (initListingKeys) {
                        listingKeys.add(listing.getKey());
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listingList;
    }
}
