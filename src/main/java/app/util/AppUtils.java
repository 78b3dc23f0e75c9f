/*
 * Static helpers shared across the app, holding no state beyond the application context they read.
 * The map getters pull typed values out of loosely typed maps and never throw: a missing key, a
 * null or a value of the wrong type gives a fixed default. Other helpers save and decode images
 * under a garrovia_images folder, validate input, read the locale and time zone, round and format
 * durations, and pick PendingIntent flags by platform level.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class AppUtils {

    public static final Boolean TRUE=true;

    /**
     * Returns 0 for a missing key, a null value (toString throws and is caught) or text that is
     * not a number; a String "2.5" and a Double 2.5 both give 2.5.
     */
    public static double getDouble(Map<String, Object> dic, String key){
        double d=0;
        String value;


        try{
            if (dic.containsKey(key))
            {
                value=dic.get(key).toString();
                d= Double.parseDouble(value);
            }
            return d;
        }
        catch (Exception ex){
            return d;
        }
    }

    /**
     * The default is -1 rather than 0 for a missing, null or unparsable value; fractions are cut
     * toward zero, so "100.7" gives 100 and "-2.9" gives -2.
     */
    public static long getLong(Map<String, Object> dic, String key){
        long l=-1;
        String value;
        try{
            if (dic.containsKey(key))
            {
                value=dic.get(key).toString();
                // Gson reads JSON numbers into a map as Double ("100.0"), which parseLong rejects.
                l= (long) Double.parseDouble(value);
            }
            return l;
        }
        catch (Exception ex){
            return l;
        }
    }

    /**
     * A non-String value fails the cast before s is assigned, so the caught path still returns the
     * empty string.
     */
    public static String getString(Map<String, Object> dic, String key) {
        String s="";
        try{
            if (dic.containsKey(key))
            {
                s=(String)dic.get(key);
                if (s==null)
                    return "";
            }
            return s;
        }
        catch (Exception ex){
            return s;
        }
    }

    /**
     * Only a real Boolean counts; a String "true" fails the cast and gives false.
     */
    public static boolean getBoolean(Map<String, Object> dic, String key) {
        Boolean b=false;
        try{
            if (dic.containsKey(key))
            {
                b=(Boolean)dic.get(key);
                if (b==null)
                    return false;
            }
            return b;
        }
        catch (Exception ex){
            return false;
        }
    }

    /**
     * A map found under the key is returned itself, not copied, so changes to it show in dic; the
     * cast checks only that it is a Map, not its contents, and any other value gives a new empty
     * map.
     */
    public static Map<String,Object> getMap(Map<String, Object> dic, String key){
        Map<String,Object> m=new HashMap<String, Object>();
        try{
            if (dic.containsKey(key))
            {
                m=(Map<String,Object>)dic.get(key);
                if (m==null)
                    m=new HashMap<String, Object>();
            }
            return m;
        }
        catch (Exception ex){
            return new HashMap<String, Object>();
        }
    }


    /**
     * Same rules as getMap: the stored list itself is returned with element types unchecked, and a
     * null, missing or non-List value gives a new empty list.
     */
    public static List<Object> getList(Map<String, Object> dic, String key){
        List<Object> l=new ArrayList<Object>();
        try{
            if (dic.containsKey(key))
            {
                l=(List<Object>) dic.get(key);
                if (l==null)
                    l=new ArrayList<>();
            }
            return l;
        }
        catch (Exception ex){
            return new ArrayList<>();
        }
    }



    /**
     * Accepts the ISO 8601 forms the Joda parser knows, a date alone or a date-time with an
     * optional zone, and returns null when the text does not match.
     */
    public static Date parseDate(String dateString){
        try {
            org.joda.time.format.DateTimeFormatter fmt = org.joda.time.format.ISODateTimeFormat.dateTimeParser();
            return fmt.parseDateTime(dateString).toDate();
        } catch (IllegalArgumentException e) {
        }
        return null;
    }

    /**
     * Streams the body in 4096-byte chunks to garrovia_images under the app's external files
     * directory, deleting any same-named file first. It returns the file, or null if any step
     * throws an IOException; both streams are closed in finally.
     */
    public static File downloadToFile(ResponseBody body,String fileName) {
        try {
            int count;
            String path = GarroviaApp.appContext.getExternalFilesDir(null).getAbsolutePath();
            String dir=path+"/garrovia_images";

            File futureStudioIconFile = new File(dir);
            futureStudioIconFile.mkdirs();
            futureStudioIconFile = new File(futureStudioIconFile, fileName);

            if (futureStudioIconFile.exists())
                futureStudioIconFile.delete();

            InputStream is = null;
            OutputStream os = null;

            try {
                byte data[] = new byte[4096];

                body.contentLength();
                is = body.byteStream();
                os = new FileOutputStream(futureStudioIconFile);

                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }
                os.flush();
                return futureStudioIconFile;
            } catch (IOException ignore) {
                return null;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * %032x puts back the leading zeros BigInteger drops, so the 128-bit digest is always 32
     * lowercase hex digits; the bytes come from the platform default charset.
     */
    public static String md5(final String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(s.getBytes());
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    public static Bitmap loadBitmap(File f) {
        int sampleSize=5;
        return decodeSampledBitmap(f,sampleSize);
    }

    /**
     * Returns null for a null file or any decode failure. BitmapFactory rounds inSampleSize down
     * to a power of two, so 5 decodes a 4000x3000 photo at 1000x750.
     */
    public static Bitmap decodeSampledBitmap(File f, int sampleSize)
    {

        if (f == null)
            return null;

        try {
            BitmapFactory
                    .Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(f.getPath(), options);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static void hideKeyboard(Context context, View v){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static boolean isValidEmail(final CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Counts characters of any kind, not digits; null gives false.
     */
    public static boolean isEightCharacters(final String phoneNumber) {
        return phoneNumber != null && !phoneNumber.isEmpty() && phoneNumber.length()==8;
    }

    /**
     * Needs non-null, exactly 8 characters and at least one slash.
     */
    public static boolean isValidToken(final String token) {
        return token != null && !token.isEmpty() && token.contains("/") && token.length()==8;
    }

    public static boolean isExternalStorageMounted(){
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Writes only when storage reports mounted; otherwise returns null without trying.
     */
    public static File saveBitmap(Bitmap bm, String fileName) {
        if (isExternalStorageMounted())
            return saveBitmapToStorage(bm,fileName);
        else
            return null;
    }

    /**
     * Unlike downloadToFile, this folder sits under the shared external storage root. Encodes JPEG
     * at quality 100, replacing any same-named file; the stream closes even if compress or flush
     * throws, and any exception is printed and gives null.
     */
    private static File saveBitmapToStorage(Bitmap bm, String fileName){
        try {
            String path =  Environment.getExternalStorageDirectory().toString();
            String dir=path+"/garrovia_images";
            File file = new File(dir);
            file.mkdirs();
            file = new File(file, fileName);
            if (file.exists())
                file.delete();

            FileOutputStream out;

            out = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the Uri read-only through the content resolver and decodes at sample size 5, as
     * loadBitmap does; an IOException is printed and leaves the result null.
     */
    public static Bitmap loadBitmapFromUri(Uri uri){
        Bitmap bitmap = null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inSampleSize = 5;
        AssetFileDescriptor assetFileDescriptor=null;
        try
        {
            assetFileDescriptor= GarroviaApp.appContext.getContentResolver().openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        try
        {
            bitmap = BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, bounds);
            assetFileDescriptor.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static boolean isSimplifiedChinese(){
        String l=getLocaleTag();
        return l.equals("zh-CN");
    }

    public static boolean isTraditionalChinese(){
        String l=getLocaleTag();
        return l.equals("zh-TW");
    }


    /**
     * For example "zh-CN"; a locale with no country gives "zh-", which matches neither Chinese
     * check.
     */
    public static String getLocaleTag(){
        Locale locale=Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return language+ "-" +country;
    }

    /**
     * getOffset includes daylight saving at the current instant. The division is on an int, so
     * fractions drop before widening: +5:30 gives 5.0.
     */
    public static double getTimeZoneOffsetHours(){
        final TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis())/ 1000 / 60 / 60;
    }

    /**
     * Adds the whole-hour offset and wraps once into 0..23, enough for utcHour in 0..23: UTC 22 at
     * +3 gives 25, then 1; UTC 1 at -5 gives -4, then 20.
     */
    public static int localHourOfDay(int utcHour){
        int localHour = utcHour + (int) getTimeZoneOffsetHours();
        if(localHour >= 24){
            localHour -= 24;
        }
        else if(localHour < 0){
            localHour += 24;
        }

        return localHour;
    }

    /**
     * Order matters: true only when d2 is at least 600,000 ms after d1; an earlier d2 gives a
     * negative difference and false.
     */
    public static boolean isTenMinutesApart(Date d1,Date d2){
        return d2.getTime()-d1.getTime()>=1000*600;
    }

    /**
     * Rounds half up to the nearest minute before scaling: 90,000 ms is 1 min 30 s, seconds % 60 =
     * 30 lifts it to 2, and a scalar of 1.5 returns 3.
     */
    public static int scaleMinutes(long mills,float scalar){
        long minutes=TimeUnit.MILLISECONDS.toMinutes(mills);
        long seconds=TimeUnit.MILLISECONDS.toSeconds(mills);
        long secondsRemainder=TimeUnit.MINUTES.toSeconds(1);
        boolean scaleToHigher=seconds%secondsRemainder>=30;
        if (scaleToHigher)
            minutes+=1;

        return Math.round(minutes*scalar);
    }


    /**
     * Rounds to the nearest minute like scaleMinutes, then recomputes hours from the rounded
     * minutes, so 59 min 30 s shows as 1 hour 0 minutes; 3,690,000 ms is 61.5 min, rounds to 62
     * and shows 1 hour 2 minutes.
     */
    public static String formatDuration(Context c,long mills){
        long hours = TimeUnit.MILLISECONDS.toHours(mills);
        long minutes=TimeUnit.MILLISECONDS.toMinutes(mills);
        long minutesRemainder=TimeUnit.HOURS.toMinutes(1);
        long seconds=TimeUnit.MILLISECONDS.toSeconds(mills);
        long secondsRemainder=TimeUnit.MINUTES.toSeconds(1);
        boolean scaleToHigher=seconds%secondsRemainder>=30;
        if (scaleToHigher)
            minutes+=1;
        hours=minutes/minutesRemainder;
        minutes%=minutesRemainder;
        String duration="";

        duration=hours+c.getString(R.string.hrs)+" "+minutes+c.getString(R.string.mins);

        // Under an hour only the minutes part is shown.
        if (hours<1)
            duration=minutes+c.getString(R.string.mins);

        return duration;
    }

    /**
     * A mutable request adds FLAG_MUTABLE from level S, an immutable one adds FLAG_IMMUTABLE from
     * level M, and otherwise the caller's flags return unchanged.
     */
    public static int pendingIntentFlags(boolean appMakesMutations,int flags){
        if (appMakesMutations && Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
            flags|=PendingIntent.FLAG_MUTABLE;
        else if (!appMakesMutations && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            flags|=PendingIntent.FLAG_IMMUTABLE;

        return flags;
    }
}
