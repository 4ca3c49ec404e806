/*
 * Lists publish entrances as buttons in a fragment-managed dialog: setEntrances stores the
 * entrances, showDialog adds the fragment, and onCreateDialog builds one button per stored
 * entrance. Entrances must be set before the dialog is created, since the buttons are made only
 * there.
 */
package com.galrenix.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galrenix.forum.R;
import com.qianfanyun.skinlibrary.bean.config.Entrance;

import java.util.ArrayList;
import java.util.List;

import app.account.ResourceUtils;

/** The ways to publish (the publish tab's entrances); a tap opens the entrance's link, for a logged-in user. */
public class PublishListDialog extends DialogFragment {
    private final List<Entrance> entrances = new ArrayList<>();

    /**
     * Clearing first replaces the earlier entrances rather than adding to them; a null list throws
     * on addAll.
     */
    public void setEntrances(List<Entrance> list) {
        entrances.clear();
        entrances.addAll(list);
    }

    /**
     * The isAdded check keeps a repeated call from adding the fragment a second time under the
     * same tag.
     */
    public void showDialog(FragmentManager manager, Context context) {
        if (!isAdded()) {
            show(manager, "publish_list");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_publish_list);
        LinearLayout list = dialog.findViewById(R.id.ll_entrances);
        // Captured before any click: the handler dismisses the fragment first, and requireActivity
        // on a detached fragment would throw.
        final Context context = requireActivity();
        for (final Entrance entrance : entrances) {
            Button button = new Button(requireContext());
            button.setText(entrance.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before opening, so the list is already closing when the entrance's
                    // page opens.
                    dismiss();
                    ResourceUtils.openUrl(context, entrance.getDirect(), true);
                }
            });
            list.addView(button);
        }
        return dialog;
    }
}
