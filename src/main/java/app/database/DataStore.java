/*
 * Persists app state in a local SQLite database and maps rows to and from the app's beans: the
 * user profile, cached scooters, ride status, recorded trip location points and analytics session
 * data. One shared instance opens the database on the first getInstance call, and every method
 * then works on that one handle. Scooters are kept as Gson JSON beside their id, while users and
 * ride statuses use one column per field. The save and update methods first try an update keyed on
 * the record's id and fall back to the matching insert method when no row changed, so they act as
 * upserts.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.garrovia.mainApp.data.bean.QueryParams;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataStore {

    /**
     * Created lazily by getInstance under its class-level lock and never reset by this class, so
     * every caller shares the same database handle.
     */
    private static DataStore instance;

    /**
     * Writable handle opened once in the constructor and used by every read, write and delete
     * method below; no method here closes it.
     */
    private SQLiteDatabase database;

    /**
     * Turns a whole Scooter into one JSON string for insertScooter and saveScooter and parses it
     * back in getScooters, so the stored form follows the Scooter class's fields.
     */
    private Gson gson = new Gson();

    /**
     * Constructor
     *
     * @param context Context
     */
    private DataStore(Context context) {
        // The database is opened eagerly, so the first getInstance call does the open on the
        // calling thread.
        this.createDbInstance(context);
    }

    /**
     * Get the instance of DataStore instance
     *
     * @return DataStore instance
     */
    public synchronized static DataStore getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore the argument.
        if (instance == null) {
            instance = new DataStore(context);
        }
        return instance;
    }

    /**
     * Create a database instance
     */
    private void createDbInstance(Context applicationContext) {
        // Opens the file garrovia.db through DatabaseHelper with schema version 21; every table
        // and column name used in this class must match that database's schema.
        DatabaseHelper databaseHelper = new DatabaseHelper(applicationContext, "garrovia.db", null, 21);
        database = databaseHelper.getWritableDatabase();
    }

    /**
     * Clear users table
     */
    public void clearUsers() {
        database.delete("user", null, null); // clear the users table
    }

    /**
     * Clear analytics data.
     *
     */
    public void clearAnalyticsData(){
        database.delete("garrovia_analytics_data", null, null);
    }

    /**
     * Clear tripLocationList(stored in database) of location points.
     */
    public void clearTripLocations() {
        database.delete("tripLocationList", null, null);
    }

    /**
     * Clear database of UserRideStatus object.
     *
     */
    public void clearUserRideStatus() {
        database.delete("userRideStatus", null, null);
    }

    /**
     * Clear trips
     */
    public void clearTrips() {
        // trip_record is only cleared here; no other method in this class reads or writes it.
        database.delete("trip_record", null, null);
    }

    /**
     * Delete user from database
     *
     * @param user user
     */
    public void deleteUser(User user) {
        if (user == null) return;

        // Matches on the id column, which insertUser fills from getUserId; the id is bound as
        // text, so a user id of 42 is passed as "42".
        database.delete("user", "id = ?", new String[]{user.getUserId() + ""});
    }

    /**
     * Delete the row from database through the given user id.
     *
     * @param userRideStatusId user id
     */
    public void deleteUserRideStatus(String userRideStatusId) {
        // The key is the value insertUserRideStatus and saveUserRideStatus write into id, which is
        // the status's user id.
        database.delete("userRideStatus", "id = ?", new String[]{userRideStatusId});
    }

    /**
     * Get latest QueryParams object.
     * @return the latest QueryParams
     */
    public QueryParams getLatestAnalyticsData() {
        // Sorting by id descending makes the first row the one with the highest id. That id is
        // returned as userId, mirroring how insertAnalyticsData stores userId as id.
        Cursor cursor = database.rawQuery("select * from garrovia_analytics_data order by id desc", null);
        if(cursor.moveToFirst()) {
            QueryParams queryParams = new QueryParams();
            queryParams.setUserId(cursor.getInt(cursor.getColumnIndex("id")));
            queryParams.setTripSessionId(cursor.getString(cursor.getColumnIndex("trip_session_id")));
            cursor.close();
            return queryParams;
        }
        // An empty table gives null, so callers must check before using the result.
        cursor.close();
        return null;
    }

    public List<Location> getTripLocations() {
        // Ascending timestamp order returns the points oldest first, using the Location times that
        // insertTripLocations stored.
        Cursor cursor = database.rawQuery("select * from tripLocationList order by timestamp asc", null);
        if(cursor.moveToFirst()) {
            List<Location> locations = new ArrayList<>();
            do {
                Location locationPoint = new Location("");

                // The column name latitide must stay spelled exactly as insertTripLocations writes
                // it, or getColumnIndex will not find the column.
                locationPoint.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitide")));
                locationPoint.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                locationPoint.setTime(cursor.getLong(cursor.getColumnIndex("timestamp")));

                locations.add(locationPoint);
            } while (cursor.moveToNext());
            cursor.close();
            return locations;
        }
        cursor.close();
        // An empty table gives null rather than an empty list, so callers must null-check.
        return null;
    }

    /**
     * Get scooters
     *
     * @return Scooters
     */
    public List<Scooter> getScooters() {
        // Rows come back in descending scooterId order, and each row's scooter column holds the
        // complete JSON of one Scooter.
        Cursor cursor = database.rawQuery("select * from scooter order by scooterId desc", null);

        if (cursor.moveToFirst()) {
            List<Scooter> scooters = new ArrayList<>();

            do {
                String jsonString = cursor.getString(cursor.getColumnIndex("scooter"));

                // Rebuilds the object purely from the stored JSON; the scooterId column is used
                // only for ordering and for matching in saveScooter.
                Scooter scooter = gson.fromJson(jsonString, Scooter.class);

                scooters.add(scooter);
            } while (cursor.moveToNext());

            cursor.close();
            return scooters;
        }

        cursor.close();
        return null;
    }

    /**
     * Get user
     *
     * @return user
     */
    public User getUser() {
        // Only the first row is read, so when several users are stored, the one with the greatest
        // createDate value is returned.
        Cursor cursor = database.rawQuery("select * from user order by createDate desc", null);

        if (cursor.moveToFirst()) {
            User user = new User();

            user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            user.setContactEmail(cursor.getString(cursor.getColumnIndex("contactEmail")));
            user.setUserId(cursor.getLong(cursor.getColumnIndex("id")));
            user.setSurname(cursor.getString(cursor.getColumnIndex("surname")));
            user.setGivenName(cursor.getString(cursor.getColumnIndex("givenName")));
            user.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
            user.setModified(cursor.getString(cursor.getColumnIndex("modifiedDate")));
            user.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            user.setLicenseNumber(cursor.getString(cursor.getColumnIndex("licenceNumber")));
            user.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            user.setWorkAddress(cursor.getString(cursor.getColumnIndex("workAddress")));
            user.setInvoiceAddress(cursor.getString(cursor.getColumnIndex("invoiceAddress")));
            user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            // insertUser stores booleans as 1 or 0, and any other stored value reads back as
            // false.
            user.setSms(cursor.getLong(cursor.getColumnIndex("sms")) == 1);
            // Corporate ids live in a single text column, written with getCorporateIdsText and
            // parsed back here.
            user.parseCorporateIds(cursor.getString(cursor.getColumnIndex("corporate")));
            user.setVerified(cursor.getLong(cursor.getColumnIndex("verified")) == 1);
            user.setUbn(cursor.getString(cursor.getColumnIndex("ubn")));
            user.setBusinessName(cursor.getString(cursor.getColumnIndex("businessName")));
            user.setAdminUpdated(cursor.getString(cursor.getColumnIndex("adminUpdated")));
            user.setLoveCode(cursor.getInt(cursor.getColumnIndex("loveCode")));
            user.setCarrierType(cursor.getString(cursor.getColumnIndex("carrierType")));
            user.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            user.setUserUpdated(cursor.getString(cursor.getColumnIndex("userUpdated")));
            user.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
            user.setCarrierNum(cursor.getString(cursor.getColumnIndex("carrierNum")));
            user.setLoginSource(cursor.getString(cursor.getColumnIndex("loginSource")));
            cursor.close();
            return user;
        }
        cursor.close();
        return null;
    }

    /**
     * Get UserRideStatus by user id
     *
     * @return UserRideStatus
     */
    public UserRideStatus getUserRideStatus(String userRideStatusId) {
        // Looks the status up by the id column, which holds the user id written by
        // insertUserRideStatus or saveUserRideStatus.
        Cursor cursor = database.query("userRideStatus", null, "id = ?", new String[]{userRideStatusId}, null, null, null);
        if (cursor.moveToFirst()) {
            // The status is built with the id that was passed in, not with a value read from the
            // row.
            UserRideStatus userRideStatus = new UserRideStatus(userRideStatusId);

            // The user state is stored as an integer code, converted by userStateToCode on write
            // and userStateFromCode here.
            userRideStatus.setUserState(UserRideStatus.userStateFromCode(cursor.getInt(
                    cursor.getColumnIndex("userstate"))));

            // reserveDate holds the start time as the millisecond value from
            // getStartTime().getTime(), so wrapping it in a Date restores the same instant.
            long reserveDate = cursor.getLong(cursor.getColumnIndex("reserveDate"));
            Date startTime = new Date(reserveDate);
            userRideStatus.setStartTime(startTime);

            userRideStatus.setScooterId(cursor.getLong(cursor.getColumnIndex("scooterId")));
            userRideStatus.setScooterPlate(cursor.getString(cursor.getColumnIndex("scooterPlate")));
            userRideStatus.setTripId(cursor.getLong(cursor.getColumnIndex("tripId")));
            userRideStatus.setEngineOff(
                    cursor.getInt(cursor.getColumnIndex("isEngineOff")) == 1);

            userRideStatus.setStartLat(
                    cursor.getDouble(cursor.getColumnIndex("startLat")));
            userRideStatus.setStartLng(
                    cursor.getDouble(cursor.getColumnIndex(("startLng"))));
            userRideStatus.setDestLat(
                    cursor.getDouble(cursor.getColumnIndex("destLat")));
            userRideStatus.setDestLng(
                    cursor.getDouble(cursor.getColumnIndex(("destLng"))));
            // The estimatedDistKm column maps onto the bean's distKm.
            userRideStatus.setDistKm(
                    cursor.getDouble(cursor.getColumnIndex(("estimatedDistKm")))
            );
            // tripPrice is read as a float from the value that getTripPrice supplied on insert or
            // save.
            userRideStatus.setTripPrice(
                    cursor.getFloat(cursor.getColumnIndex("tripPrice"))
            );

            cursor.close();
            return userRideStatus;
        }
        cursor.close();
        return null;
    }

    /**
     * Insert record of the QueryParams into database.
     *
     * @param params The QueryParams object.
     * @return boolean value.
     */
    public boolean insertAnalyticsData(QueryParams params) {
        // A null argument returns false instead of inserting an empty row.
        if(params == null) return false;

        ContentValues values = new ContentValues();
        // The user id is stored in the id column, so reads and updates treat the user id as the
        // row key.
        values.put("id", params.getUserId());
        values.put("trip_session_id", params.getTripSessionId());

        // SQLiteDatabase.insert returns -1 on error, which becomes false here; any other row id
        // means success.
        return database.insert("garrovia_analytics_data", null, values) != -1;
    }

    /**
     * Insert an trip location point into the tripLocationList(stored in database).
     *
     * @param locations trip location points.
     */
    public void insertTripLocations(List<Location> locations) {
        // A null list is ignored, and an empty list inserts nothing.
        if (locations == null) return;

        // Each point is inserted as its own row, and the results of the inserts are not checked.
        for (Location l: locations) {
            ContentValues values = new ContentValues();
            values.put("latitide", l.getLatitude());
            values.put("longitude", l.getLongitude());
            // The time stored is the Location's millisecond value, which getTripLocations later
            // sorts by.
            values.put("timestamp", l.getTime());

            database.insert("tripLocationList", null, values);
        }
    }

    /**
     * Insert scooter information into local cache
     *
     * @param scooter Scooter
     * @return boolean value
     */
    public boolean insertScooter(Scooter scooter) {
        // A null scooter returns false, and nothing is written.
        if (scooter == null) return false;

        ContentValues values = new ContentValues();
        values.put("scooterId", scooter.getScooterId());
        // The whole Scooter goes into one JSON column beside its id, so getScooters needs only
        // this column to rebuild it.
        values.put("scooter", gson.toJson(scooter));

        return database.insert("scooter", null, values) != -1;
    }

    /**
     * Insert user's information into database
     *
     * @param user User
     * @return boolean value
     */
    public boolean insertUser(User user) {
        // A null user returns false, and nothing is written.
        if (user == null) return false;

        ContentValues values = new ContentValues();
        values.put("email", user.getEmail());
        values.put("contactEmail", user.getContactEmail());
        values.put("id", user.getUserId());
        values.put("surname", user.getSurname());
        values.put("givenName", user.getGivenName());
        values.put("createDate", user.getCreateDate());
        values.put("modifiedDate", user.getModified());
        values.put("address", user.getAddress());
        values.put("workAddress", user.getWorkAddress());
        values.put("invoiceAddress", user.getInvoiceAddress());
        values.put("licenceNumber", user.getLicenseNumber());
        values.put("description", user.getDescription());
        values.put("avatar", user.getAvatar());
        values.put("phone", user.getPhone());
        // Booleans become 1 or 0, the form that getUser compares against when reading.
        values.put("sms", user.isSms() ? 1 : 0);
        // The corporate ids are flattened to text here and parsed back by parseCorporateIds in
        // getUser.
        values.put("corporate", user.getCorporateIdsText());
        values.put("verified", user.isVerified() ? 1 : 0);
        values.put("ubn", user.getUbn());
        values.put("businessName", user.getBusinessName());
        values.put("adminUpdated", user.getAdminUpdated());
        values.put("loveCode", user.getLoveCode());
        values.put("carrierType", user.getCarrierType());
        values.put("message", user.getMessage());
        values.put("userUpdated", user.getUserUpdated());
        values.put("topic", user.getTopic());
        values.put("carrierNum", user.getCarrierNum());
        values.put("loginSource", user.getLoginSource());

        return database.insert("user", null, values) != -1; // insert user
    }

    /**
     * Insert UserRideStatus object
     *
     * @param userRideStatus UserRideStatus
     * @return boolean value
     */
    public boolean insertUserRideStatus(UserRideStatus userRideStatus) {
        if (userRideStatus == null) return false;

        ContentValues values = new ContentValues();
        // The user id is the row key that getUserRideStatus, deleteUserRideStatus and
        // saveUserRideStatus look up.
        values.put("id", userRideStatus.getUserId());
        values.put("userstate", UserRideStatus.userStateToCode(userRideStatus.getUserState()));
        // The start time is stored as epoch milliseconds in reserveDate, which requires
        // getStartTime to be non-null.
        values.put("reserveDate", userRideStatus.getStartTime().getTime());
        values.put("scooterId", userRideStatus.getScooterId());
        values.put("scooterPlate", userRideStatus.getScooterPlate());
        values.put("tripId", userRideStatus.getTripId());
        values.put("isEngineOff", userRideStatus.isEngineOff() ? 1 : 0);
        values.put("startLat", userRideStatus.getStartLat());
        values.put("startLng", userRideStatus.getStartLng());
        values.put("destLat", userRideStatus.getDestLat());
        values.put("destLng", userRideStatus.getDestLng());
        values.put("estimatedDistKm", userRideStatus.getDistKm());
        values.put("tripPrice", userRideStatus.getTripPrice()
        );

        // A failed insert, reported by SQLiteDatabase as -1, gives false.
        return database.insert("userRideStatus", null, values) != -1;
    }

    /**
     * Update the existing queryParams object in database when the given QueryParams has same userId in local records.
     * Otherwise, insert a record into database.
     *
     * @param queryParams the QueryParams to store
     * @return boolean value
     */
    public boolean updateAnalyticsData(QueryParams queryParams) {
        if(queryParams == null) return false;

        ContentValues values = new ContentValues();
        values.put("id", queryParams.getUserId());
        values.put("trip_session_id",
                queryParams.getTripSessionId());

        // Upsert: the row is matched on id equal to userId, and if none matched, a new row is
        // inserted instead.
        int rows = database.update("garrovia_analytics_data", values,
                "id = ?", new String[]{String.valueOf(queryParams.getUserId())});

        if (rows <= 0) {
            return this.insertAnalyticsData(queryParams);
        }

        return true;
    }

    /**
     * Save the scooter object by updating local records. If target scooter not found in local records, trying to insert record.
     *
     * @return Boolean
     */
    public boolean saveScooter(Scooter scooter) {
        if (scooter == null) return false;

        ContentValues values = new ContentValues();
        values.put("scooterId", scooter.getScooterId());
        values.put("scooter", gson.toJson(scooter));

        // Matches on scooterId, and the new JSON replaces the whole stored copy of that scooter.
        int rows = database.update("scooter", values, "scooterId = ?",
                new String[]{scooter.getScooterId() + ""});

        // Zero updated rows means there is no cached copy yet, so the scooter is inserted and
        // insertScooter's result is returned.
        if (rows <= 0) {
            return this.insertScooter(scooter);
        }

        return true;
    }

    /**
     * Save the userRideStatus object by updating local records. If target user's record not found in local records, trying to insert record.
     *
     * @param userRideStatus UserRideStatus object
     * @return boolean value
     */
    public boolean saveUserRideStatus(UserRideStatus userRideStatus) {
        if (userRideStatus == null) return false;

        // Builds the same columns as insertUserRideStatus; the two column lists must change
        // together, or the update and insert paths will store different fields.
        ContentValues values = new ContentValues();
        values.put("id", userRideStatus.getUserId());
        values.put("userstate", UserRideStatus.userStateToCode(userRideStatus.getUserState()));
        values.put("reserveDate", userRideStatus.getStartTime().getTime());
        values.put("scooterId", userRideStatus.getScooterId());
        values.put("scooterPlate", userRideStatus.getScooterPlate());
        values.put("tripId", userRideStatus.getTripId());
        values.put("isEngineOff", userRideStatus.isEngineOff() ? 1 : 0);
        values.put("startLat", userRideStatus.getStartLat());
        values.put("startLng", userRideStatus.getStartLng());
        values.put("destLat", userRideStatus.getDestLat());
        values.put("destLng", userRideStatus.getDestLng());
        values.put("estimatedDistKm", userRideStatus.getDistKm());
        values.put("tripPrice", userRideStatus.getTripPrice());

        // Updates by user id. With no match, the fallback insert decides the result, so the first
        // save of a new ride inserts a row and returns true unless that insert fails.
        int rows = database.update("userRideStatus", values, "id = ?", new String[]{String.valueOf(userRideStatus.getUserId())});

        if (rows <= 0) {
            return this.insertUserRideStatus(userRideStatus);
        }

        return true;
    }
}
