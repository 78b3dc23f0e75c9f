/*
 * Builds and migrates a local SQLite store with six tables: user, userRideStatus, scooter,
 * trip_record, tripLocationList and garrovia_analytics_data. SQLiteOpenHelper calls onCreate for a
 * new database file, and onUpgrade when the stored version is below the version given to the
 * constructor. onUpgrade picks exactly one private step by stored version. That step issues every
 * change that version still lacks, so the last statement of each step is shared by all steps.
 * Migration steps share no Java state; the only shared state is the database schema itself. Each
 * ALTER and CREATE in a step depends on the stored layout matching what that step expects.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper does not open the file here; creation or upgrade happens on the first
     * getWritableDatabase or getReadableDatabase call. The version argument is the target compared
     * against the stored user_version to choose between onCreate, onUpgrade or neither.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * A database stored at version 20 already holds every user column up to carrierNum, so only
     * loginSource is appended. Existing rows read '' for it, since SQLite fills an added column
     * with its DEFAULT.
     */
    private void upgradeToVersion20(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * Version 7 is the oldest layout upgraded in place. It lacks tripPrice on userRideStatus, six
     * user columns, the scooter table, two ride-status columns, the analytics table and the twelve
     * tail user columns. All of these are added in one pass. SQLite rejects ADD COLUMN for a name
     * that already exists, so this list must match the stored version-7 layout exactly.
     */
    private void upgradeToVersion7(SQLiteDatabase sqLiteDatabase) {
        // Only this step adds tripPrice, which marks version 8 as the first stored layout that
        // already has it. Existing ride rows read 0 for the price.
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN tripPrice real DEFAULT 0");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN avatar text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN phone text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN sms integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN workAddress text DEFAULT ''");
        // CREATE TABLE without IF NOT EXISTS fails if scooter is already present, which is why
        // steps from version 12 onward leave this statement out.
        sqLiteDatabase.execSQL("create table scooter("
                + "_id integer primary key autoincrement, " + "scooterId integer, "
                + "scooter text" + ");");

        // Unlike the other integer columns, isEngineOff defaults to 1, so ride rows that existed
        // before the upgrade read as engine off.
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN isEngineOff integer DEFAULT 1");
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN scooterPlate text DEFAULT ''");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        // Same layout as the garrovia_analytics_data table in onCreate. The two must stay identical
        // or upgraded and fresh databases diverge.
        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        // ALTER appends columns at the end of the table. An upgraded user table therefore ends
        // with these twelve columns, while onCreate places contactEmail right after email and the
        // rest in a different order. Readers must look columns up by name with getColumnIndex,
        // never by position.
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * Identical to upgradeToVersion7 except that tripPrice is not added. A version-8 store already
     * has that column, and adding it again would fail with a duplicate-column error.
     */
    private void upgradeToVersion8(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN avatar text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN phone text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN sms integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN workAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("create table scooter("
                + "_id integer primary key autoincrement, " + "scooterId integer, "
                + "scooter text" + ");");

        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN isEngineOff integer DEFAULT 1");
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN scooterPlate text DEFAULT ''");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * A version-9 store already holds user.avatar, so this step starts at phone. Everything after
     * that matches the version-8 step.
     */
    private void upgradeToVersion9(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN phone text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN sms integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN workAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("create table scooter("
                + "_id integer primary key autoincrement, " + "scooterId integer, "
                + "scooter text" + ");");

        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN isEngineOff integer DEFAULT 1");
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN scooterPlate text DEFAULT ''");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * Handles every stored version from 0 through 6. It rebuilds the ride and trip tables from
     * scratch instead of altering them, so all their rows are lost. The user table is never
     * dropped, so its rows survive and only gain columns. With default behaviour, the helper wraps
     * onUpgrade in a transaction, so a failing statement leaves the stored version unchanged and
     * the next open tries again.
     */
    private void recreateSchema(SQLiteDatabase sqLiteDatabase) {
        // history is only dropped. Neither this path nor onCreate creates it, so both fresh and
        // upgraded databases end without that table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS history");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS userRideStatus");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS trip_record");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tripLocationList");

        // Column list and order match the userRideStatus table in onCreate, so this table is
        // identical on both paths, unlike user.
        sqLiteDatabase.execSQL("create table userRideStatus(" + "_id integer primary key autoincrement, "
                + "id text, " + "scooterId integer, " + "scooterPlate text, " + "userstate integer, "
                + "reserveDate integer, " + "tripId integer, " + "startDate integer, " + "estimatedDistKm real, " + "tripPrice real, "
                + "isEngineOff integer, " + "startLat real, " + "startLng real, " + "destLat real, " + "destLng real" + ");");

        // scooter and garrovia_analytics_data are created without a preceding DROP. This path
        // therefore expects neither table to exist below version 7, or the CREATE fails and the
        // upgrade rolls back.
        sqLiteDatabase.execSQL("create table scooter("
                + "_id integer primary key autoincrement, " + "scooterId integer, "
                + "scooter text" + ");");

        // Same columns as onCreate's trip_record, including the screenshot blob. Recorded trips
        // from the old store do not carry over.
        sqLiteDatabase.execSQL("create table trip_record(" + "_id integer primary key autoincrement, "
                + "tripId integer, " + "scooterId integer, " + "startDate integer, " + "endDate integer, "
                + "triDistance real, " + "tripCharge real, " + "screenshot blob, " + "trip_data text" + ");");

        // Queries must spell the coordinate column as latitide, exactly as it is declared here and
        // in onCreate.
        sqLiteDatabase.execSQL("create table tripLocationList(" + "_id integer primary key autoincrement, "
                + "timestamp integer, " + "latitide real, " + "longitude real" + ");");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        // The same user columns as upgradeToVersion7 are added here. A layout below version 7 is
        // expected to lack avatar, phone, sms, workAddress, contactEmail, corporate and the
        // twelve tail columns.
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN avatar text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN phone text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN sms integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN workAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * A version-10 store already has phone and sms, so the first change is workAddress. The
     * remaining statements match the earlier steps from that point on.
     */
    private void upgradeToVersion10(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN workAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("create table scooter("
                + "_id integer primary key autoincrement, " + "scooterId integer, "
                + "scooter text" + ");");

        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN isEngineOff integer DEFAULT 1");
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN scooterPlate text DEFAULT ''");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * A version-11 store already holds every user column up to workAddress. This step therefore
     * begins by creating the scooter table.
     */
    private void upgradeToVersion11(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table scooter("
                + "_id integer primary key autoincrement, " + "scooterId integer, "
                + "scooter text" + ");");

        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN isEngineOff integer DEFAULT 1");
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN scooterPlate text DEFAULT ''");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * The scooter table exists at version 12, so it is not created again. The step starts with the
     * two userRideStatus columns.
     */
    private void upgradeToVersion12(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN isEngineOff integer DEFAULT 1");
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN scooterPlate text DEFAULT ''");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * isEngineOff is present at version 13. Of the ride-status columns, only scooterPlate is
     * added, which then defaults to '' for existing rides.
     */
    private void upgradeToVersion13(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE userRideStatus ADD COLUMN scooterPlate text DEFAULT ''");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * Both ride-status columns exist at version 14. The changes left are user.contactEmail,
     * user.corporate, the analytics table and the twelve tail columns.
     */
    private void upgradeToVersion14(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN contactEmail text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * contactEmail already exists at version 15. Worked case: a store at 15 gains corporate, then
     * the analytics table, then verified through loginSource, which is thirteen added columns and
     * one table in total.
     */
    private void upgradeToVersion15(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN corporate text DEFAULT ''");

        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * Runs for stored version 16, which already holds user.corporate. Starts by creating
     * garrovia_analytics_data.
     */
    private void upgradeToVersion16(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");

        // These twelve ALTERs are the same block that closes every step from version 7 to 18. A
        // column added to user in future has to be appended to all of those steps as well as to
        // onCreate.
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * Runs for stored version 17, which already has garrovia_analytics_data. Only the twelve user
     * columns are added.
     */
    private void upgradeToVersion17(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * Runs the same twelve statements as upgradeToVersion17. A store at 18 is therefore expected
     * to have the same layout as one at 17.
     */
    private void upgradeToVersion18(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN verified integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN invoiceAddress text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    /**
     * A version-19 store already holds verified and invoiceAddress, so ten columns are added,
     * starting at ubn.
     */
    private void upgradeToVersion19(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN ubn text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN businessName text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN adminUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loveCode integer DEFAULT 0");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierType text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN message text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN userUpdated text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN topic text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN carrierNum text DEFAULT ''");
        sqLiteDatabase.execSQL("ALTER TABLE user ADD COLUMN loginSource text DEFAULT ''");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The user table is declared with every column that the upgrade steps add. Any column
        // added here for a new version also needs an ALTER in each upgrade step, or upgraded
        // stores will lack it.
        sqLiteDatabase.execSQL("create table user(" 
                + "_id integer primary key autoincrement, " + "email text, " + "contactEmail text, " 
                + "surname text, " 
                + "givenName text, "+ "licenceNumber text, " + "address text, " + "workAddress text, " 
                + "description text, " + "createDate text, " + "modifiedDate text, " + "avatar text, "
                + "phone text, " + "sms integer, " + "verified integer, "  + "id integer, " + "corporate text, " + "invoiceAddress text, " 
                + "ubn text, " + "businessName text, " + "adminUpdated text, " + "loveCode integer, " 
                + "carrierType text, " + "message text, " + "userUpdated text, " + "topic text, " + "carrierNum text, " + "loginSource text"
                + ");");
        
        // id is text here, while user.id and garrovia_analytics_data.id are integer. Code reading
        // these columns must use the matching cursor getter.
        sqLiteDatabase.execSQL("create table userRideStatus("
                + "_id integer primary key autoincrement, " + "id text, "
                + "scooterId integer, " + "scooterPlate text, " + "userstate integer, "
                + "reserveDate integer, " + "tripId integer, " + "startDate integer, "
                + "estimatedDistKm real, " + "tripPrice real, " + "isEngineOff integer, " 
                + "startLat real, " + "startLng real, "+ "destLat real, "
                + "destLng real" + ");");
        
        // Same three columns as the CREATE in recreateSchema and in the steps for versions 7 to
        // 11.
        sqLiteDatabase.execSQL("create table scooter("
                + "_id integer primary key autoincrement, " + "scooterId integer, "
                + "scooter text" + ");");

        // Must stay column-for-column the same as the trip_record CREATE in recreateSchema. That
        // copy is the only other place this table is built.
        sqLiteDatabase.execSQL("create table trip_record("
                + "_id integer primary key autoincrement, " + "tripId integer, "
                + "scooterId integer, " + "startDate integer, " + "endDate integer, "
                + "triDistance real, " + "tripCharge real, " + "screenshot blob, "
                + "trip_data text" + ");");

        // Rows carry only a timestamp and a coordinate pair, with no trip or ride key. Which trip
        // a row belongs to is not recorded in this table.
        sqLiteDatabase.execSQL("create table tripLocationList("
                + "_id integer primary key autoincrement, " + "timestamp integer, "
                + "latitide real, " + "longitude real" + ");");

        // Created with no rows. Like the other tables here, its _id is AUTOINCREMENT, so ids are
        // never reused after deletes.
        sqLiteDatabase.execSQL("create table garrovia_analytics_data("
                + "_id integer primary key autoincrement, " + "id integer, "
                + "trip_session_id text"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each step applies every later schema change at once, so only one runs.
        if (oldVersion < 7)
            recreateSchema(sqLiteDatabase);
        else if (oldVersion == 7)
            upgradeToVersion7(sqLiteDatabase);
        else if (oldVersion == 8)
            upgradeToVersion8(sqLiteDatabase);
        else if (oldVersion == 9)
            upgradeToVersion9(sqLiteDatabase);
        else if (oldVersion == 10)
            upgradeToVersion10(sqLiteDatabase);
        else if (oldVersion == 11)
            upgradeToVersion11(sqLiteDatabase);
        else if (oldVersion == 12)
            upgradeToVersion12(sqLiteDatabase);
        else if (oldVersion == 13)
            upgradeToVersion13(sqLiteDatabase);
        else if (oldVersion == 14)
            upgradeToVersion14(sqLiteDatabase);
        else if (oldVersion == 15)
            upgradeToVersion15(sqLiteDatabase);
        else if (oldVersion == 16)
            upgradeToVersion16(sqLiteDatabase);
        else if (oldVersion == 17)
            upgradeToVersion17(sqLiteDatabase);
        else if (oldVersion == 18)
            upgradeToVersion18(sqLiteDatabase);
        else if (oldVersion == 19)
            upgradeToVersion19(sqLiteDatabase);
        else if (oldVersion == 20)
            upgradeToVersion20(sqLiteDatabase);
    }
}
