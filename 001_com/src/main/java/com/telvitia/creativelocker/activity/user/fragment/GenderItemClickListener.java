/*
 * Applies a gender choice from the list dialog: it closes the dialog, maps the clicked row to a
 * gender code on the user and asks the profile fragment to save the user.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

class GenderItemClickListener  implements AdapterView.OnItemClickListener {
    private final PinterestDialog dialog;
    private final User user;
    final ProfileFragment fragment;

    GenderItemClickListener(ProfileFragment fragment, PinterestDialog dialog, User user) {
        this.fragment=fragment;
        this.dialog=dialog;
        this.user=user;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Row 0 is the male entry in the list built by showGenderDialog, so it maps to "M"; any
        // other position, such as 1, maps to "F".
        user.setGender(position == 0 ? "M" : "F");
        fragment.saveUser(user);
    }
}
