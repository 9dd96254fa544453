/*
 * Gathers storage facts about the device and records each one through addInfo from
 * AbstractInfoUtil, with a key, a value, a label resource and the API level it needs. The facts
 * are standard directory paths, whether external storage is removable or emulated, total and free
 * megabytes of the root, data and external file systems, and storage volume details. getInstance
 * hands out one lazily created object, and initIDs does all the gathering. initIDs reads mContext
 * for string resources and the storage service, so it needs a non-null context. Where a platform
 * call is guarded by an SDK check, a localized "supported from" message stands in for the value on
 * older releases, and getTotalMemory and getFreeMemory turn a StatFs snapshot into whole megabytes
 * as text.
 */
package com.solrivia.component.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.List;

/**
 * Storage information util
 */
public class StorageInfoUtil extends AbstractInfoUtil{
    /**
     * Holds the one shared object, built on the first getInstance call and reused after that.
     */
    private static StorageInfoUtil instance = null;
    /**
     * Tried only for the external size figures, and only when StatFs on the reported external
     * directory throws.
     */
    final private String EXT_SD_PATH = "/mnt/sdcard/external_sd";
    /**
     * Bytes per megabyte (1048576), the divisor used by getTotalMemory and getFreeMemory.
     */
    final private int MB = 1024 * 1024;

    /**
     * Singleton instance getter
     * @return Singleton instance
     */
    public static StorageInfoUtil getInstance() {
        // The first call builds the object and later calls return the same one.
        if (instance == null){
            instance = new StorageInfoUtil();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an object.
     */
    private StorageInfoUtil() {}

    /**
     * {@inheritDoc}
     */
    @SuppressLint("NewApi")
    @Override
    protected void initIDs() {
        // Root directory
        String rootDir = Environment.getRootDirectory().getAbsolutePath();
        // Arguments are the key, the value shown, its label resource, the API level noted for it,
        // and a flag that is false for every entry here.
        addInfo("ROOT_DIR", rootDir,
                R.string.sti_ROOT_DIR, 1, false);

        // Data directory
        String dataDir = Environment.getDataDirectory().getAbsolutePath();
        addInfo("DATA_DIR", dataDir,
                R.string.sti_DATA_DIR, 1, false);

        // External directory
        String extStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        addInfo("EXTERNAL_STORAGE_DIR", extStorageDir,
                R.string.sti_EXTERNAL_DIR, 1, false);

        // Download cache directory
        String dlCacheDir = Environment.getDownloadCacheDirectory().getAbsolutePath();
        addInfo("DOWNLOAD_CACHE_DIR", dlCacheDir,
                R.string.sti_DOWNLOAD_CACHE_DIR, 1, false);

        // Alarms directory (API level 8)
        String eAlarmDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_ALARMS).getAbsolutePath();
        // The level-8 directories are read with no SDK check, unlike the level-19 documents
        // directory further down.
        addInfo("EXTERNAL_ALARMS_DIR", eAlarmDir,
                R.string.sti_EXTERNAL_ALARMS_DIR, 8, false);

        // DCIM directory (API level 8)
        String eDcimDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        addInfo("EXTERNAL_DCIM_DIR", eDcimDir,
                R.string.sti_EXTERNAL_DCIM_DIR, 8, false);

        // Documents directory (API level 19)
        String eDocumentDir = mContext.getResources().getString(R.string.supported_api19);
        // The default is the localized "needs API 19" message, and it is replaced only on KitKat
        // or later, where DIRECTORY_DOCUMENTS exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            eDocumentDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        }
        addInfo("EXTERNAL_DOCUMENTS_DIR", eDocumentDir,
                R.string.sti_EXTERNAL_DOCUMENTS_DIR, 19, false);

        // Downloads directory (API level 8)
        String eDownloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        addInfo("EXTERNAL_DOWNLOADS_DIR", eDownloadsDir,
                R.string.sti_EXTERNAL_DOWNLOADS_DIR, 8, false);

        // Movies directory (API level 8)
        String eMoviesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath();
        addInfo("EXTERNAL_MOVIES_DIR", eMoviesDir,
                R.string.sti_EXTERNAL_MOVIES_DIR, 8, false);

        // Music directory (API level 8)
        String eMusicDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath();
        addInfo("EXTERNAL_MUSIC_DIR", eMusicDir,
                R.string.sti_EXTERNAL_MUSIC_DIR, 8, false);

        // Notifications directory (API level 8)
        String eNotifDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_NOTIFICATIONS).getAbsolutePath();
        addInfo("EXTERNAL_NOTIFICATIONS_DIR", eNotifDir,
                R.string.sti_EXTERNAL_NOTIFICATIONS_DIR, 8, false);

        // Pictures directory (API level 8)
        String ePicturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        addInfo("EXTERNAL_PICTURES_DIR", ePicturesDir,
                R.string.sti_EXTERNAL_PICTURES_DIR, 8, false);

        // Podcasts directory (API level 8)
        String ePodcastDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PODCASTS).getAbsolutePath();
        addInfo("EXTERNAL_PODCASTS_DIR", ePodcastDir,
                R.string.sti_EXTERNAL_PODCASTS_DIR, 8, false);

        // Ringtones directory (API level 8)
        String eRingtonesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_RINGTONES).getAbsolutePath();
        addInfo("EXTERNAL_RINGTONES_DIR", eRingtonesDir,
                R.string.sti_EXTERNAL_RINGTONES_DIR, 8, false);

        // External storage removable (API level 9, Gingerbread)
        String extStorageRemovable = "Yes";
        // The value is stored as Yes or No text rather than a boolean, and it is read with no SDK
        // guard.
        if (!Environment.isExternalStorageRemovable()) {
            extStorageRemovable = "No";
        }
        addInfo("EXTERNAL_STORAGE_REMOVABLE", extStorageRemovable,
                R.string.sti_EXTERNAL_STORAGE_REMOVABLE, 9, false);

        // External storage emulated (API level 11, Honeycomb)
        String extStorageEmulated = mContext.getResources().getString(R.string.supported_api11);
        // There are three outcomes: the unsupported message below Honeycomb, otherwise Yes or No.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            extStorageEmulated = "Yes";
            if (!Environment.isExternalStorageEmulated()) {
                extStorageEmulated = "No";
            }
        }
        addInfo("EXTERNAL_STORAGE_EMULATED", extStorageEmulated,
                R.string.sti_EXTERNAL_STORAGE_EMULATED, 11, false);

        // Root directory
        if(rootDir != null && !rootDir.isEmpty()){
            // Any exception from building StatFs or from the size arithmetic drops to the catch,
            // so both root keys are still added whenever the path is non-empty.
            try{
                StatFs stat = new StatFs(rootDir);
                addInfo("ROOT_DIR_TOTAL_MB", getTotalMemory(stat),
                        R.string.sti_SIZE_TOTAL_MB, 1, false);
                addInfo("ROOT_DIR_FREE_MB", getFreeMemory(stat),
                        R.string.sti_SIZE_FREE_MB, 1, false);
            } catch (Exception e){
                // Both keys get the same text so that total and free always appear as a pair.
                addInfo("ROOT_DIR_TOTAL_MB", "Can't detect",
                        R.string.sti_SIZE_TOTAL_MB, 1, false);
                addInfo("ROOT_DIR_FREE_MB", "Can't detect",
                        R.string.sti_SIZE_FREE_MB, 1, false);
            }
        }

        // Data directory
        if(dataDir != null && !dataDir.isEmpty()){
            try{
                // A single StatFs snapshot feeds both figures, so total and free come from the
                // same moment.
                StatFs stat = new StatFs(dataDir);
                addInfo("DATA_DIR_TOTAL_MB", getTotalMemory(stat),
                        R.string.sti_SIZE_TOTAL_MB, 1, false);
                addInfo("DATA_FREE_TOTAL_MB", getFreeMemory(stat),
                        R.string.sti_SIZE_FREE_MB, 1, false);
            } catch (Exception e){
                addInfo("DATA_DIR_TOTAL_MB", "Can't detect",
                        R.string.sti_SIZE_TOTAL_MB, 1, false);
                addInfo("DATA_FREE_TOTAL_MB", "Can't detect",
                        R.string.sti_SIZE_FREE_MB, 1, false);
            }
        }

        // External directory
        if(extStorageDir != null && !extStorageDir.isEmpty()){
            // Stays null if both attempts fail, and the null is what picks the "Can't detect"
            // branch below.
            StatFs stat = null;
            try{
                stat = new StatFs(extStorageDir);
            } catch (Exception e){
                // The fallback path replaces the reported one for the rest of this block, and a
                // second failure is swallowed so that stat stays null.
                extStorageDir = EXT_SD_PATH;
                try{
                    stat = new StatFs(extStorageDir);
                } catch (Exception ex){
                    // nothing to do here
                }
            }
            if(stat != null){
                addInfo("EXTERNAL_DIR_TOTAL_MB", getTotalMemory(stat),
                        R.string.sti_SIZE_TOTAL_MB, 1, false);
                addInfo("EXTERNAL_FREE_TOTAL_MB", getFreeMemory(stat),
                        R.string.sti_SIZE_FREE_MB, 1, false);
            } else {
                addInfo("EXTERNAL_DIR_TOTAL_MB", "Can't detect",
                        R.string.sti_SIZE_TOTAL_MB, 1, false);
                addInfo("EXTERNAL_FREE_TOTAL_MB", "Can't detect",
                        R.string.sti_SIZE_FREE_MB, 1, false);
            }
        }

        // Primary and storage volumes (API level 24)
        StorageManager manager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        // The key set differs by release: N and later add STORAGE_VOLUME_PRIMARY and
        // STORAGE_VOLUME_LIST, while older releases add only STORAGE_VOLUMES holding the
        // unsupported message.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            StorageVolume psv = manager.getPrimaryStorageVolume();
            // The fields are joined with newlines into one value, and a null UUID comes out as the
            // text null through string concatenation.
            String s = "Uuid: " + psv.getUuid() + "\n"
                    + "State: " + psv.getState() + "\n"
                    + "Emulated: " + psv.isEmulated() + "\n"
                    + "Primary: " + psv.isPrimary() + "\n"
                    + "Removable: " + psv.isRemovable();
            addInfo("STORAGE_VOLUME_PRIMARY", s,
                    R.string.sti_STORAGE_VOLUME_PRIMARY, 24, false);

            List<StorageVolume> list = manager.getStorageVolumes();
            // The value starts with the count, then one block per volume ending in a blank line.
            // For example, two volumes give "Size: 2" followed by an Index 0 block and an Index 1
            // block.
            StringBuilder b = new StringBuilder("Size: " + list.size() + "\n");
            for(int i = 0; i < list.size(); i++){
                StorageVolume sv = list.get(i);
                b.append("Index: " + i  + "\n"
                        + "Uuid: " + sv.getUuid() + "\n"
                        + "State: " + sv.getState() + "\n"
                        + "Emulated: " + sv.isEmulated() + "\n"
                        + "Primary: " + sv.isPrimary() + "\n"
                        + "Removable: " + sv.isRemovable() + "\n\n");
            }
            addInfo("STORAGE_VOLUME_LIST", b.toString(),
                    R.string.sti_STORAGE_VOLUME_LIST, 24, false);
        } else {
            String s = mContext.getResources().getString(R.string.supported_api24);
            addInfo("STORAGE_VOLUMES", s,
                    R.string.sti_STORAGE_VOLUMES, 24, false);
        }

        // Storage UUID Default (API level 26)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // UUID_DEFAULT exists from O onward, and both branches use the same key so it is
            // present on every release.
            addInfo("STORAGE_UUID_DEFAULT", StorageManager.UUID_DEFAULT.toString(),
                    R.string.sti_STORAGE_UUID_DEFAULT, 26, false);
        } else {
            String s = mContext.getResources().getString(R.string.supported_api26);
            addInfo("STORAGE_UUID_DEFAULT", s,
                    R.string.sti_STORAGE_UUID_DEFAULT, 26, false);
        }
    }

    /**
     * Returns total disk space
     * @param stat StatFs object
     * @return Total disk space
     */
    @SuppressLint("NewApi")
    private String getTotalMemory(StatFs stat) {
        long total;
        // The long getters exist from JELLY_BEAN_MR2, and older releases fall back to the int
        // getters.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Worked example: 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, and dividing
            // by 1,048,576 gives 7812.5, which integer division truncates to 7812.
            total = (stat.getBlockCountLong() * stat.getBlockSizeLong()) / MB;
        } else {
            // Casting the first factor makes the multiplication run in long, so large volumes do
            // not wrap.
            total = ((long) stat.getBlockCount() * stat.getBlockSize()) / MB;
        }
        // Returned as plain decimal text with no unit suffix.
        return Long.toString(total);
    }

    /**
     * Returns free disk space
     * @param stat StatFs object
     * @return Free disk space
     */
    @SuppressLint("NewApi")
    private String getFreeMemory(StatFs stat) {
        long free;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Available blocks are those open to applications, so this can be lower than the
            // disk's raw free block count, and the result is truncated to whole megabytes the same
            // way as the total.
            free = (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / MB;
        } else {
            // The cast widens the product to long, so it cannot wrap as an int would.
            free = ((long) stat.getAvailableBlocks() * stat.getBlockSize()) / MB;
        }
        // A volume with less than 1 MB free reports "0".
        return Long.toString(free);
    }
}
