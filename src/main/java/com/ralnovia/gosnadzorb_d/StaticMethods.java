/*
 * Static helpers shared by the fragments. They wrap fragment transactions for activity, child and
 * framework fragment managers, and convert between an int and a big-endian byte array. They handle
 * the toolbar category and clear menu items by writing to the activity's GeneralScreenData or
 * clearing stats and bookmarks. A bitmap decoder retries with coarser sampling after
 * OutOfMemoryError. The NUM_ constants are the category values stored in GeneralScreenData and
 * read back by SelectTicketFragment.initToolbar.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralScreenData;
import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

public class StaticMethods {
    /**
     * Category values B, C and D; when statistics are cleared, exploitation mode adds 3, so B to D
     * map to stats categories 0 to 2 in safety mode and 3 to 5 in exploitation mode.
     */
    public static final byte NUM_B = 0;
    public static final byte NUM_C = 1;
    public static final byte NUM_D = 2;
    public static final byte NUM_PDD = 3;

    /**
     * commitAllowingStateLoss lets the replace run even after the activity has saved its state,
     * though the change may be lost if the activity is later restored.
     */
    public static void replaceTransaction(FragmentActivity activity, Fragment fragment, int id, boolean backStack){
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, fragment);
        if (backStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Overload for a fragment's child manager; it uses commit, which throws if the host has
     * already saved its state.
     */
    public static void replaceTransaction(Fragment activity, Fragment fragment, int id, boolean backStack){
        FragmentManager fm = activity.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, fragment);
        if (backStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Adds on top of the container's current fragments instead of replacing them.
     */
    static void addTransaction(FragmentActivity activity, Fragment fragment, int id, boolean backStack){
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(id, fragment);
        if (backStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public static void removeTransaction(FragmentActivity activity, Fragment fragment){
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Overload for framework android.app fragments, which live in the activity's non-support
     * manager.
     */
    public static void removeTransaction(FragmentActivity activity, android.app.Fragment fragment){
        android.app.FragmentManager fm = activity.getFragmentManager();
        android.app.FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Writes big-endian, most significant byte first; for example 258 (0x00000102) gives {0, 0, 1,
     * 2}.
     */
    public static byte[] intToByteArray(int val){
        byte[] buffer = new byte[4];

        buffer[3] = (byte)(val &0xFF);
        buffer[2] = (byte)(val >>8 &0xFF);
        buffer[1] = (byte)(val >>16 &0xFF);
        buffer[0] = (byte)(val >>24 &0xFF);
        return buffer;
    }

    /**
     * Reads at most the first four bytes as a big-endian unsigned value, and shorter arrays count
     * as fewer bytes: {1, 2} gives 258 and an empty array gives 0. Masking with 0xFF stops
     * negative bytes from sign-extending.
     */
    public static int byteArrayToInt(byte[] myInt){
        if (myInt.length > 3) return ((myInt[3] & 0xFF) + ((myInt[2]& 0xFF)<<8) + ((myInt[1]&0xFF)<<16)+ ((myInt[0]&0xFF)<<24));
        else if (myInt.length > 2) return (myInt[2] & 0xFF) + ((myInt[1] & 0xFF) << 8) + ((myInt[0] & 0xFF)<<16);
        else if (myInt.length>1) return (myInt[1] & 0xFF) + ((myInt[0]&0xFF) << 8);
        else if (myInt.length > 0) return (myInt[0] & 0xFF);
        else return 0;
    }

    public static void menuCategoryUpdate(GeneralActivity activity, MenuItem item){
        if (activity == null || item == null) {
            return;
        }
        Toolbar toolbar = activity.getToolbar();
        MenuItem titleItem = toolbar.getMenu().findItem(R.id.TicketMode);
        GeneralScreenData generalScreenData = ViewModelProviders.of(activity).get(GeneralScreenData.class);
        // B, C and D check their own item, set the TicketMode title and store the category;
        // TicketMode cycles to the next category.
        switch (item.getItemId()){
            case R.id.BMenu:
                item.setChecked(true);
                titleItem.setTitle(activity.getString(R.string.TxtB));
                generalScreenData.setCategory(NUM_B);
                break;
            case R.id.CMenu:
                item.setChecked(true);
                titleItem.setTitle(activity.getString(R.string.TxtC));
                generalScreenData.setCategory(NUM_C);
                break;
            case R.id.DMenu:
                item.setChecked(true);
                titleItem.setTitle(activity.getString(R.string.TxtD));
                generalScreenData.setCategory(NUM_D);
                break;
            case R.id.TicketMode:
                nextCategory(activity, toolbar.getMenu(), titleItem);
                break;
            // PDD mode clears the PDD stats category, and safety mode clears the stored category
            // as is. Exploitation mode adds 3, so NUM_D (2) clears category 5. Bookmark mode
            // breaks without clearing anything.
            case R.id.clearStatisticMenu:
                AppState appState = ViewModelProviders.of(activity).get(AppState.class);
                byte mode = appState.getFragmentMode();
                byte category = -1;
                if (mode == SelectTicketFragment.PDD_FRAGMENT_MODE){
                    category = StatsEntity.PDD_CATEGORY;
                } else if (mode == SelectTicketFragment.SAFETY_EXPLOITATION_FRAGMENT_MODE ||
                        mode == SelectTicketFragment.EXPLOITATION_FRAGMENT_MODE){
                    category = generalScreenData.getCategory();
                    if (mode == SelectTicketFragment.EXPLOITATION_FRAGMENT_MODE){
                        category+=3;
                    }
                } else {
                    break;
                }
                if (category >= 0) {
                    DatabaseSingletone.getStatsDatabase().statsDao().clearStatistic(category);
                }
                break;
            case R.id.clearBookMark:
                DatabaseSingletone.getBookmarkDatabase().bookmarkDao().clearBookMark();
                break;
        }
    }

    /**
     * Walks B, C, D and back to B, testing whether the item just read is checked and then moving
     * on to the next. The loop stops one step past the checked item, so that next item is chosen.
     * If C is checked, the first pass finds B unchecked and moves to C, the second finds C checked
     * and moves to D, and D is selected. If D is checked, B is selected. If nothing is checked,
     * count reaches 4 and B is selected.
     */
    private static void nextCategory(GeneralActivity activity, Menu menu, MenuItem titleItem){
        MenuItem B = menu.findItem(R.id.BMenu);
        boolean enabled;
        byte count = 0;
        byte category;
        String title;
        int id;
        do{
            enabled = B.isChecked();
            count++;
            switch (count){
                case 1:
                    id = R.id.CMenu;
                    category = NUM_C;
                    title = activity.getString(R.string.TxtC);
                    break;
                case 2:
                    id = R.id.DMenu;
                    category = NUM_D;
                    title = activity.getString(R.string.TxtD);
                    break;
                default:
                    id = R.id.BMenu;
                    category = NUM_B;
                    title = activity.getString(R.string.TxtB);
                    break;
            }
            B = menu.findItem(id);
        } while(!enabled && count < 4);
        B.setChecked(true);
        titleItem.setTitle(title);
        ViewModelProviders.of(activity).get(GeneralScreenData.class).setCategory(category);
    }


    /**
     * Starts at full size and raises inSampleSize by one after each OutOfMemoryError, up to 32.
     * BitmapFactory rounds the value down to a power of two, so some retries decode at the same
     * size. Returns null if every attempt fails or the decode yields nothing.
     */
    public static Bitmap decodeResource(Resources resources, int id){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap src = null;
        while (options.inSampleSize <=32){
            try {
                src = BitmapFactory.decodeResource(resources, id, options);
                break;
            } catch (OutOfMemoryError e){
                options.inSampleSize++;
            }
        }
        return src;
    }

}
