/*
 * Static holder for the editor's resource tables and two UI helpers. The int arrays list drawable
 * resource ids grouped into named categories, and callers pick entries by position.
 * replaceFragment swaps a fragment into the frame container with slide animations and a back stack
 * entry. showSaveDialog builds a yes/no dialog on the NameOnPicsEditor instance; yes closes it and
 * opens the NameOnPicsAlbum screen half a second later, and no only closes it. The only shared
 * state is these public static fields.
 */
package com.quabetec.nameonpics.stylishname.utilities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quabetec.nameonpics.stylishname.Activities.NameOnPicsAlbum;
import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;

import dialogs.AppDialog;

public class EditorUtils {

    /**
     * Has no initializer, so it stays null until some other code assigns it.
     */
    public static String[] labels;
    /**
     * Shared by every showSaveDialog call; it holds the newest dialog. Each button dismisses the
     * dialog it belongs to.
     */
    static AppDialog saveDialog;

    /**
     * Each table lists drawable resource ids in a fixed order, and a position is the only key.
     * Inserting or reordering entries shifts what every later position yields. These arrays are
     * public, static and not final, so all callers share one array and a write through any
     * reference is seen everywhere. This one holds 41 entries, positions 0 to 40. Its names skip
     * numbers, so position 4 is smiley_06, not smiley_05.
     */
    public static int[] smileyIds={R.drawable.smiley_01,R.drawable.smiley_02,R.drawable.smiley_03,R.drawable.smiley_04,R.drawable.smiley_06,R.drawable.smiley_07,R.drawable.smiley_08,R.drawable.smiley_09,R.drawable.smiley_10,R.drawable.smiley_12,R.drawable.smiley_13,R.drawable.smiley_14,R.drawable.smiley_15,R.drawable.smiley_16,R.drawable.smiley_17,R.drawable.smiley_18,R.drawable.smiley_19,R.drawable.smiley_20,R.drawable.smiley_21,R.drawable.smiley_22,R.drawable.smiley_25,R.drawable.smiley_27,R.drawable.smiley_28,R.drawable.smiley_29,R.drawable.smiley_30,R.drawable.smiley_31,R.drawable.smiley_32,R.drawable.smiley_33,R.drawable.smiley_36,R.drawable.smiley_37,R.drawable.smiley_38,R.drawable.smiley_39,R.drawable.smiley_40,R.drawable.smiley_41,R.drawable.smiley_42,R.drawable.smiley_43,R.drawable.smiley_44,R.drawable.smiley_45,R.drawable.smiley_46,R.drawable.smiley_47,R.drawable.smiley_48};
    /**
     * Holds 38 entries, and position i holds love_heart_(i+1). For example, position 0 is
     * love_heart_01 and position 37 is love_heart_38.
     */
    public static int[] loveHeartIds={R.drawable.love_heart_01,R.drawable.love_heart_02,R.drawable.love_heart_03,R.drawable.love_heart_04,R.drawable.love_heart_05,R.drawable.love_heart_06,R.drawable.love_heart_07,R.drawable.love_heart_08,R.drawable.love_heart_09,R.drawable.love_heart_10,R.drawable.love_heart_11,R.drawable.love_heart_12,R.drawable.love_heart_13,R.drawable.love_heart_14,R.drawable.love_heart_15,R.drawable.love_heart_16,R.drawable.love_heart_17,R.drawable.love_heart_18,R.drawable.love_heart_19,R.drawable.love_heart_20,R.drawable.love_heart_21,R.drawable.love_heart_22,R.drawable.love_heart_23,R.drawable.love_heart_24,R.drawable.love_heart_25,R.drawable.love_heart_26,R.drawable.love_heart_27,R.drawable.love_heart_28,R.drawable.love_heart_29,R.drawable.love_heart_30,R.drawable.love_heart_31,R.drawable.love_heart_32,R.drawable.love_heart_33,R.drawable.love_heart_34,R.drawable.love_heart_35,R.drawable.love_heart_36,R.drawable.love_heart_37,R.drawable.love_heart_38};
    /**
     * The comma after the last element adds no entry, so this array holds 37 ids, positions 0 to
     * 36.
     */
    public static int[] flowerFeatherIds={R.drawable.flower_feather_01,R.drawable.flower_feather_02,R.drawable.flower_feather_04,R.drawable.flower_feather_05,R.drawable.flower_feather_06,R.drawable.flower_feather_07,R.drawable.flower_feather_08,R.drawable.flower_feather_09,R.drawable.flower_feather_10,R.drawable.flower_feather_11,R.drawable.flower_feather_12,R.drawable.flower_feather_13,R.drawable.flower_feather_14,R.drawable.flower_feather_15,R.drawable.flower_feather_16,R.drawable.flower_feather_17,R.drawable.flower_feather_18,R.drawable.flower_feather_19,R.drawable.flower_feather_20,R.drawable.flower_feather_21,R.drawable.flower_feather_22,R.drawable.flower_feather_32,R.drawable.flower_feather_24,R.drawable.flower_feather_25,R.drawable.flower_feather_26,R.drawable.flower_feather_27,R.drawable.flower_feather_28,R.drawable.flower_feather_29,R.drawable.flower_feather_30,R.drawable.flower_feather_32,R.drawable.flower_feather_33,R.drawable.flower_feather_34,R.drawable.flower_feather_35,R.drawable.flower_feather_38,R.drawable.flower_feather_39,R.drawable.flower_feather_40,R.drawable.flower_feather_41,};
    /**
     * Holds 35 entries, positions 0 to 34.
     */
    public static int[] symbolIds={R.drawable.symbols_01,R.drawable.symbols_02,R.drawable.symbols_03,R.drawable.symbols_04,R.drawable.symbols_05,R.drawable.symbols_06,R.drawable.symbols_07,R.drawable.symbols_08,R.drawable.symbols_09,R.drawable.symbols_10,R.drawable.symbols_11,R.drawable.symbols_12,R.drawable.symbols_13,R.drawable.symbols_14,R.drawable.symbols_15,R.drawable.symbols_32,R.drawable.symbols_17,R.drawable.symbols_18,R.drawable.symbols_19,R.drawable.symbols_20,R.drawable.symbols_21,R.drawable.symbols_22,R.drawable.symbols_32,R.drawable.symbols_24,R.drawable.symbols_25,R.drawable.symbols_26,R.drawable.symbols_27,R.drawable.symbols_28,R.drawable.symbols_29,R.drawable.symbols_30,R.drawable.symbols_31,R.drawable.symbols_32,R.drawable.symbols_33,R.drawable.symbols_34,R.drawable.symbols_35};
    /**
     * Holds 31 entries, and position i holds birthday_(i+1).
     */
    public static int[] birthdayIds={R.drawable.birthday_01,R.drawable.birthday_02,R.drawable.birthday_03,R.drawable.birthday_04,R.drawable.birthday_05,R.drawable.birthday_06,R.drawable.birthday_07,R.drawable.birthday_08,R.drawable.birthday_09,R.drawable.birthday_10,R.drawable.birthday_11,R.drawable.birthday_12,R.drawable.birthday_13,R.drawable.birthday_14,R.drawable.birthday_15,R.drawable.birthday_16,R.drawable.birthday_17,R.drawable.birthday_18,R.drawable.birthday_19,R.drawable.birthday_20,R.drawable.birthday_21,R.drawable.birthday_22,R.drawable.birthday_23,R.drawable.birthday_24,R.drawable.birthday_25,R.drawable.birthday_26,R.drawable.birthday_27,R.drawable.birthday_28,R.drawable.birthday_29,R.drawable.birthday_30,R.drawable.birthday_31};
    /**
     * Holds 27 entries, positions 0 to 26.
     */
    public static int[] dailyLifeIds={R.drawable.daily_life_01,R.drawable.daily_life_02,R.drawable.daily_life_03,R.drawable.daily_life_04,R.drawable.daily_life_05,R.drawable.daily_life_06,R.drawable.daily_life_07,R.drawable.daily_life_08,R.drawable.daily_life_09,R.drawable.daily_life_10,R.drawable.daily_life_01,R.drawable.daily_life_02,R.drawable.daily_life_13,R.drawable.daily_life_14,R.drawable.daily_life_15,R.drawable.daily_life_16,R.drawable.daily_life_17,R.drawable.daily_life_18,R.drawable.daily_life_19,R.drawable.daily_life_20,R.drawable.daily_life_21,R.drawable.daily_life_22,R.drawable.daily_life_23,R.drawable.daily_life_24,R.drawable.daily_life_25,R.drawable.daily_life_27,R.drawable.daily_life_09};
    /**
     * Holds 25 entries. The names skip numbers, so position 4 is funny_08 and position 24 is
     * funny_30.
     */
    public static int[] funnyIds={R.drawable.funny_01,R.drawable.funny_02,R.drawable.funny_03,R.drawable.funny_04,R.drawable.funny_08,R.drawable.funny_10,R.drawable.funny_11,R.drawable.funny_12,R.drawable.funny_13,R.drawable.funny_14,R.drawable.funny_15,R.drawable.funny_16,R.drawable.funny_17,R.drawable.funny_18,R.drawable.funny_19,R.drawable.funny_20,R.drawable.funny_21,R.drawable.funny_22,R.drawable.funny_23,R.drawable.funny_24,R.drawable.funny_25,R.drawable.funny_26,R.drawable.funny_27,R.drawable.funny_28,R.drawable.funny_30};
    /**
     * Holds 28 entries, positions 0 to 27.
     */
    public static int[] typhographyIds={R.drawable.typhography_01,R.drawable.typhography_02,R.drawable.typhography_03,R.drawable.typhography_04,R.drawable.typhography_05,R.drawable.typhography_07,R.drawable.typhography_08,R.drawable.typhography_09,R.drawable.typhography_10,R.drawable.typhography_11,R.drawable.typhography_12,R.drawable.typhography_13,R.drawable.typhography_14,R.drawable.typhography_15,R.drawable.typhography_16,R.drawable.typhography_17,R.drawable.typhography_18,R.drawable.typhography_19,R.drawable.typhography_20,R.drawable.typhography_21,R.drawable.typhography_22,R.drawable.typhography_23,R.drawable.typhography_02,R.drawable.typhography_05,R.drawable.typhography_26,R.drawable.typhography_27,R.drawable.typhography_29,R.drawable.typhography_30};
    /**
     * Holds 30 entries, positions 0 to 29.
     */
    public static int[] newYearIds={R.drawable.new_year_01,R.drawable.new_year_02,R.drawable.new_year_03,R.drawable.new_year_04,R.drawable.new_year_05,R.drawable.new_year_06,R.drawable.new_year_07,R.drawable.new_year_08,R.drawable.new_year_09,R.drawable.new_year_10,R.drawable.new_year_11,R.drawable.new_year_12,R.drawable.new_year_13,R.drawable.new_year_14,R.drawable.new_year_15,R.drawable.new_year_16,R.drawable.new_year_17,R.drawable.new_year_18,R.drawable.new_year_19,R.drawable.new_year_20,R.drawable.new_year_21,R.drawable.new_year_22,R.drawable.new_year_23,R.drawable.new_year_02,R.drawable.new_year_05,R.drawable.new_year_26,R.drawable.new_year_27,R.drawable.new_year_28,R.drawable.new_year_29,R.drawable.new_year_30};


    /**
     * Holds 15 entries numbered from 0, so position i holds shape_ribbon_i.
     */
    public static int[] ribbonShapeIds={R.drawable.shape_ribbon_0,R.drawable.shape_ribbon_1,R.drawable.shape_ribbon_2,R.drawable.shape_ribbon_3,R.drawable.shape_ribbon_4,R.drawable.shape_ribbon_5,R.drawable.shape_ribbon_6,R.drawable.shape_ribbon_7,R.drawable.shape_ribbon_8,R.drawable.shape_ribbon_9,R.drawable.shape_ribbon_10,R.drawable.shape_ribbon_11,R.drawable.shape_ribbon_12,R.drawable.shape_ribbon_13,R.drawable.shape_ribbon_14};
    /**
     * Holds 13 entries numbered from 0, so position i holds shape_rectangle_i.
     */
    public static int[] rectangleShapeIds={R.drawable.shape_rectangle_0,R.drawable.shape_rectangle_1,R.drawable.shape_rectangle_2,R.drawable.shape_rectangle_3,R.drawable.shape_rectangle_4,R.drawable.shape_rectangle_5,R.drawable.shape_rectangle_6,R.drawable.shape_rectangle_7,R.drawable.shape_rectangle_8,R.drawable.shape_rectangle_9,R.drawable.shape_rectangle_10,R.drawable.shape_rectangle_11,R.drawable.shape_rectangle_12};
    /**
     * Holds 10 entries numbered from 0, so position i holds shape_square_i.
     */
    public static int[] squareShapeIds={R.drawable.shape_square_0,R.drawable.shape_square_1,R.drawable.shape_square_2,R.drawable.shape_square_3,R.drawable.shape_square_4,R.drawable.shape_square_5,R.drawable.shape_square_6,R.drawable.shape_square_7,R.drawable.shape_square_8,R.drawable.shape_square_9};
    /**
     * Holds 9 entries numbered from 01, so position i holds shape_circle_(i+1).
     */
    public static int[] circleShapeIds={R.drawable.shape_circle_01,R.drawable.shape_circle_02,R.drawable.shape_circle_03,R.drawable.shape_circle_04,R.drawable.shape_circle_05,R.drawable.shape_circle_06,R.drawable.shape_circle_07,R.drawable.shape_circle_08,R.drawable.shape_circle_09};
    /**
     * The comma after the last element adds no entry, so this array holds 10 ids, shape_smilies_01
     * to shape_smilies_10.
     */
    public static int[] smileyShapeIds={R.drawable.shape_smilies_01,R.drawable.shape_smilies_02,R.drawable.shape_smilies_03,R.drawable.shape_smilies_04,R.drawable.shape_smilies_05,R.drawable.shape_smilies_06,R.drawable.shape_smilies_07,R.drawable.shape_smilies_08,R.drawable.shape_smilies_09,R.drawable.shape_smilies_10,};
    /**
     * Holds 62 entries. shape_others_61 sits at position 1, which pushes shape_others_1 through
     * shape_others_60 to positions 2 through 61.
     */
    public static int[] otherShapeIds={R.drawable.shape_others_0,R.drawable.shape_others_61,R.drawable.shape_others_1,R.drawable.shape_others_2,R.drawable.shape_others_3,R.drawable.shape_others_4,R.drawable.shape_others_5,R.drawable.shape_others_6,R.drawable.shape_others_7,R.drawable.shape_others_8,R.drawable.shape_others_9,R.drawable.shape_others_10,R.drawable.shape_others_11,R.drawable.shape_others_12,R.drawable.shape_others_13,R.drawable.shape_others_14,R.drawable.shape_others_15,R.drawable.shape_others_16,R.drawable.shape_others_17,R.drawable.shape_others_18,R.drawable.shape_others_19,R.drawable.shape_others_20,R.drawable.shape_others_21,R.drawable.shape_others_22,R.drawable.shape_others_23,R.drawable.shape_others_24,R.drawable.shape_others_25,R.drawable.shape_others_26,R.drawable.shape_others_27,R.drawable.shape_others_28,R.drawable.shape_others_29,R.drawable.shape_others_30,R.drawable.shape_others_31,R.drawable.shape_others_32,R.drawable.shape_others_33,R.drawable.shape_others_34,R.drawable.shape_others_35,R.drawable.shape_others_36,R.drawable.shape_others_37,R.drawable.shape_others_38,R.drawable.shape_others_39,R.drawable.shape_others_40,R.drawable.shape_others_41,R.drawable.shape_others_42,R.drawable.shape_others_43,R.drawable.shape_others_44,R.drawable.shape_others_45,R.drawable.shape_others_46,R.drawable.shape_others_47,R.drawable.shape_others_48,R.drawable.shape_others_49,R.drawable.shape_others_50,R.drawable.shape_others_51,R.drawable.shape_others_52,R.drawable.shape_others_53,R.drawable.shape_others_54,R.drawable.shape_others_55,R.drawable.shape_others_56,R.drawable.shape_others_57,R.drawable.shape_others_58,R.drawable.shape_others_59,R.drawable.shape_others_60};

    /**
     * Holds 17 entries numbered from 1, so position i holds text_texture_(i+1).
     */
    public static int[] textTextureIds={R.drawable.text_texture_1,R.drawable.text_texture_2,R.drawable.text_texture_3,R.drawable.text_texture_4,R.drawable.text_texture_5,R.drawable.text_texture_6,R.drawable.text_texture_7,R.drawable.text_texture_8,R.drawable.text_texture_9,R.drawable.text_texture_10,R.drawable.text_texture_11,R.drawable.text_texture_12,R.drawable.text_texture_13,R.drawable.text_texture_14,R.drawable.text_texture_15,R.drawable.text_texture_16,R.drawable.text_texture_17};

    //background id
    public static int[] backgroundIds={R.drawable.a, R.drawable.background, R.drawable.b, R.drawable.background73, R.drawable.background76, R.drawable.background77, R.drawable.background78, R.drawable.background4, R.drawable.background8, R.drawable.background11, R.drawable.background17, R.drawable.background22, R.drawable.background23, R.drawable.background34, R.drawable.background35, R.drawable.background36, R.drawable.background41, R.drawable.background42 , R.drawable.e, R.drawable.d, R.drawable.g, R.drawable.background1, R.drawable.background2, R.drawable.h, R.drawable.i, R.drawable.background3, R.drawable.j, R.drawable.background5, R.drawable.k, R.drawable.background6, R.drawable.background7, R.drawable.background9, R.drawable.background10, R.drawable.background12, R.drawable.background14, R.drawable.background15, R.drawable.background16, R.drawable.background18, R.drawable.background19, R.drawable.background20, R.drawable.background21, R.drawable.background24, R.drawable.background25, R.drawable.background26, R.drawable.background27, R.drawable.background28, R.drawable.background29, R.drawable.background30, R.drawable.background31, R.drawable.background32, R.drawable.background33, R.drawable.background37, R.drawable.background38, R.drawable.background39, R.drawable.background43, R.drawable.background44, R.drawable.background45, R.drawable.background46, R.drawable.background47, R.drawable.background48, R.drawable.background49, R.drawable.background50, R.drawable.background51, R.drawable.background53, R.drawable.background54, R.drawable.background55, R.drawable.background56, R.drawable.background57, R.drawable.background58, R.drawable.background59,R.drawable.background60,R.drawable.background61,R.drawable.background62, R.drawable.background63, R.drawable.background64, R.drawable.background65, R.drawable.background67, R.drawable.background68, R.drawable.background69, R.drawable.background70, R.drawable.background71, R.drawable.background72, R.drawable.background74, R.drawable.background75};


    //background border id
    public static int[] borderIds={R.drawable.border_default, R.drawable.border_01, R.drawable.border_03, R.drawable.border_04, R.drawable.border_05, R.drawable.border_06, R.drawable.border_07, R.drawable.border_08, R.drawable.border_09, R.drawable.border_10, R.drawable.border_11, R.drawable.border_12, R.drawable.border_13,  R.drawable.border_14,  R.drawable.border_15,  R.drawable.border_16,  R.drawable.border_17,  R.drawable.border_18, R.drawable.border_19, R.drawable.border_20, R.drawable.border_23, R.drawable.border_25, R.drawable.border_26, R.drawable.border_27, R.drawable.border_28, R.drawable.border_30};

    /*
     * Replace fragment in the frame container, with animations and back stack entry
     *
     *  */
    public static void replaceFragment(androidx.appcompat.app.AppCompatActivity activity , Fragment fragment){

        // Uses the activity's support fragment manager, so the activity must host a container with
        // id R.id.frame.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The first two animations play when this transaction runs, and the last two play when the
        // back stack pops it.
        transaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        // Removes whatever fragments R.id.frame currently holds and adds this one, tagged
        // "fragment_screen". Every call uses the same tag.
        transaction.replace(R.id.frame,fragment,"fragment_screen");
        // Records the swap, so a back press reverses it and restores the previous fragment with
        // the pop animations.
        transaction.addToBackStack(null);
        // commit only schedules the transaction on the main thread, and it throws
        // IllegalStateException if the activity has already saved its state.
        transaction.commit();

    }

    public static void showSaveDialog(){

        // The dialog's context and every string come from NameOnPicsEditor.getInstance(), so this
        // must only be called while that returns a live activity.
        AppDialog.Builder builder=new AppDialog.Builder(NameOnPicsEditor.getInstance());
        builder.setTitle(NameOnPicsEditor.getInstance().getResources().getString(R.string.name_txt_save_title));
        builder.setMessage(NameOnPicsEditor.getInstance().getResources().getString(R.string.name_txt_save_message));
        builder.setPositiveButton(NameOnPicsEditor.getInstance().getResources().getString(R.string.name_txt_yes_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Closes the dialog that was clicked, which is not necessarily the one currently
                // held in saveDialog.
                dialog.dismiss();
                // Posts to the main looper, so the launch runs on the UI thread 500 ms after the
                // click, whichever thread built the dialog.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // getInstance() is evaluated when the runnable fires, not at click time.
                        // The album therefore starts from whatever editor instance exists 500 ms
                        // later.
                        NameOnPicsEditor.getInstance().startActivity(new Intent(NameOnPicsEditor.getInstance(), NameOnPicsAlbum.class));
                    }

                }, 500);

            }
        });

        builder.setNegativeButton(NameOnPicsEditor.getInstance().getResources().getString(R.string.name_txt_no_stay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only closes the dialog. Nothing is launched, so the user stays in the editor.
                dialog.dismiss();
            }
        });
        // Overwrites the previous reference without dismissing it, so a dialog from an earlier
        // call stays on screen until its own button is pressed.
        saveDialog=builder.build();
        saveDialog.show();
    }

}
