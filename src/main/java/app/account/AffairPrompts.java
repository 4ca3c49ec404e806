/*
 * Shows account-related prompts: plain toasts, a styled success toast, a custom-styled toast, and
 * four dialogs (finish-task, level-up, rank-low, gold-low) built on the top activity from
 * ContextHolder. handleAffair is the entry point: it takes an affair code plus its AffairEntity
 * and routes each code to one of those prompts. Each dialog method first checks that ContextHolder
 * has a context, then fills the dialog through its setters and shows it. Any exception while
 * building or showing the dialog is printed and swallowed, so a failed prompt never reaches the
 * caller.
 */
package app.account;

import android.widget.Toast;

import com.galrenix.forum.entity.gold.AffairEntity;
import com.galrenix.forum.wedgit.dialog.FinishTaskDialog;
import com.galrenix.forum.wedgit.dialog.GoldLowDialog;
import com.galrenix.forum.wedgit.dialog.LevelUpDialog;
import com.galrenix.forum.wedgit.dialog.RankLowDialog;

import app.widget.CustomToast;
import app.widget.SuccessToast;
import app.common.util.ContextHolder;
import common.util.Logger;

public class AffairPrompts {
    /**
     * Empty text shows nothing. The shared context from ContextHolder is used, so no Activity is
     * needed.
     */
    public static void showToast(String desc, int duration) {
        if (!StringUtils.isEmpty(desc)) {
            Toast.makeText(ContextHolder.getContext(), "" + desc, duration).show();
        }
    }

    public static void showRankLowDialog(String desc, String link) {
        try {
            if (ContextHolder.getContext() != null) {
                Logger.log("RankLowDialog", "RankLowDialog");
                // The dialog attaches to the top activity, but the guard above checks only
                // ContextHolder.getContext(). A failure here therefore lands in the catch below.
                RankLowDialog rankLowDialog = RankLowDialog.Companion.newInstance(ContextHolder.getTopActivity());
                // "" + value turns a null argument into the text "null" instead of passing null to
                // the setter. Every dialog method here uses the same concatenation.
                rankLowDialog.setDesc("" + desc);
                rankLowDialog.setLink("" + link);

                rankLowDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSuccessToast(String desc, int duration) {
        Logger.debug("ToastSuccess=========================");
        if (!StringUtils.isEmpty(desc)) {
            SuccessToast.makeText(ContextHolder.getContext(), "" + desc, duration).show();
        }
    }

    /**
     * Code 1 gives the finish-task dialog, 2 the level-up dialog, 3 and 4 a short success toast, 5
     * the rank-low dialog and 6 the gold-low dialog. Any other code, or a null entity, shows
     * nothing. The debug log prints "null" when the entity is missing.
     */
    public static void handleAffair(int hasaffair, AffairEntity affairEntity) {
        Logger.debug("hasaffair-->" + hasaffair + " " + "affairEntity-->" + (affairEntity == null ? "null" : affairEntity.toString()));
        switch (hasaffair) {
            case 1:
                if (affairEntity != null) {
                    // Rank is passed as an empty string, so on this path the finish-task dialog
                    // always gets "" for rank.
                    showFinishTaskDialog(""+affairEntity.getTitle(), ""+ affairEntity.getDesc(), "", "" + affairEntity.getLink());
                }
                break;
            case 2:
                if (affairEntity != null) {
                    showLevelUpDialog(affairEntity.getLevel(), ""+ affairEntity.getLevelname(), affairEntity.getRank(), ""+ affairEntity.getLink());
                }
                break;
            case 3:
            case 4:
                if(affairEntity != null) {
                    showSuccessToast(""+affairEntity.getDesc(), Toast.LENGTH_SHORT);
                }
                break;
            case 5:
                if (affairEntity != null) {
                    showRankLowDialog(""+affairEntity.getDesc(), ""+ affairEntity.getLink());
                }
                break;
            case 6:
                if (affairEntity != null) {
                    showGoldLowDialog(""+affairEntity.getDesc(), ""+ affairEntity.getLink());
                }
                break;
        }
    }

    public static void showCustomToast(String msg, int duration){
        // The toast is created and styled before the text check, but it is shown only when msg is
        // non-empty.
        CustomToast toast = new CustomToast(ContextHolder.getContext());
        toast.applyStyle(toast, ContextHolder.getContext());
        if(!StringUtils.isEmpty(msg)){
            toast.setText(msg);
            // Any duration other than Toast.LENGTH_LONG, including custom millisecond values,
            // falls back to LENGTH_SHORT.
            if(duration==Toast.LENGTH_LONG){
                toast.setDuration(Toast.LENGTH_LONG);
            }else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public static void showFinishTaskDialog(String title, String desc, String rank, String link) {
        try {
            if (ContextHolder.getContext() != null) {
                Logger.log("FinishTaskDialog", "FinishTaskDialog");
                FinishTaskDialog rankLowDialog = FinishTaskDialog.Companion.newInstance(ContextHolder.getTopActivity());
                rankLowDialog.setTaskTitle("" + title);
                rankLowDialog.setDesc("" + desc);
                rankLowDialog.setRank("" + rank);
                rankLowDialog.setLink("" + link);
                rankLowDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLevelUpDialog(int level, String title, int rank, String link) {
        try {
            if (ContextHolder.getContext() != null) {
                Logger.log("LevelUpDialog", "LevelUpDialog");
                LevelUpDialog rankLowDialog = LevelUpDialog.Companion.newInstance(ContextHolder.getTopActivity());
                // level and rank are ints and go in unchanged; only the name and link get the "" +
                // conversion.
                rankLowDialog.setLevel(level);
                rankLowDialog.setLevelName(""+title);
                rankLowDialog.setRank(rank);
                rankLowDialog.setLink("" + link);
                rankLowDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showGoldLowDialog(String desc, String link) {
        try {
            if (ContextHolder.getContext() != null) {
                Logger.log("GoldLowDialog", "GoldLowDialog");
                GoldLowDialog rankLowDialog = GoldLowDialog.Companion.newInstance(ContextHolder.getTopActivity());
                rankLowDialog.setDesc("" + desc);
                rankLowDialog.setLink("" + link);
                rankLowDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
