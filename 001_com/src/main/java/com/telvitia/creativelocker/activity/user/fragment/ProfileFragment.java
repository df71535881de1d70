/*
 * Shows the current user's login name, nickname, gender and birthday, and lets the user edit the
 * last three, change the password or log out. Each editable row opens a dialog whose confirm
 * listener changes a User loaded from ThemeRepository and calls saveUser. saveUser queues an
 * update request under USER_EDIT_TAG. On success the callback writes the server's values back to
 * the repository and calls refreshUserInfo, and both the success path and the error path hide the
 * wait dialog that saveUser showed.
 */
package com.telvitia.creativelocker.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.user.view.DatePickerDialog;
import com.telvitia.creativelocker.activity.user.view.EditTextDialog;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.request.UpdateProfileRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

import java.util.Calendar;

public class ProfileFragment extends PFragment {
    /**
     * Tag shared by every profile update request, so saveUser and onDestroy can cancel pending
     * updates as a group.
     */
    private static final String USER_EDIT_TAG = "EDIT_USER_TAG";

    private TextView nameView;
    private TextView nickNameView;
    private TextView genderView;
    private TextView birthdayView;

    @Override
    public void onResume() {
        // Reloads from the repository on each resume, so changes made while another screen was in
        // front are shown.
        refreshUserInfo();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels pending update requests under this screen's tag before the fragment goes away.
        Application.getInstance().cancelAll(USER_EDIT_TAG);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_profile, container, false);
        initViews(contentView);

        return contentView;
    }

    /**
     * Caches the four value views that refreshUserInfo writes to, and routes clicks on the
     * editable rows and the logout button to onClick.
     */
    private void initViews(View contentView) {
        nameView = (TextView) contentView.findViewById(R.id.tv_name);
        nickNameView = (TextView) contentView.findViewById(R.id.tv_nick_name);
        genderView = (TextView) contentView.findViewById(R.id.tv_gender);
        birthdayView = (TextView) contentView.findViewById(R.id.tv_birthday);


        contentView.findViewById(R.id.rl_nick_name).setOnClickListener(this);
        contentView.findViewById(R.id.rl_gender).setOnClickListener(this);
        contentView.findViewById(R.id.rl_birthday).setOnClickListener(this);
        contentView.findViewById(R.id.rl_password).setOnClickListener(this);
        contentView.findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    /**
     * Leaves the views unchanged when no current user is stored. Any gender other than "M",
     * including null, is shown as female. A birthday of 0 means unset and shows empty text; any
     * other value is formatted, for example as 1990/05/17.
     */
    final void refreshUserInfo() {
        User user = ThemeRepository.loadCurrentUser();
        if (user != null) {
            nameView.setText(user.getLoginName());
            nickNameView.setText(user.getNickName());

            if ("M".equals(user.getGender())) {
                genderView.setText(R.string.male);
            } else {
                genderView.setText(R.string.female);
            }

            if (user.getBirthday() == 0) {
                birthdayView.setText("");
            } else {
                birthdayView.setText(DateUtil.getDateStr(user.getBirthday(), "yyyy/MM/dd"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed here fall through the switch with
        // no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_nick_name:
                showNickNameDialog();
                break;
            case R.id.rl_gender:
                showGenderDialog();
                break;
            case R.id.rl_birthday:
                showBirthdayDialog();
                break;
            case R.id.rl_password:
                startActivity(DialogFactory.getPasswordIntent(getActivity()));
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * The picker starts at today's date when the birthday is 0 and at the stored birthday
     * otherwise; no dialog opens when no user is stored.
     */
    private void showBirthdayDialog() {
        final User user = ThemeRepository.loadCurrentUser();
        if (user != null) {
            Calendar calendar = Calendar.getInstance();
            if (user.getBirthday() != 0) {
                calendar.setTimeInMillis(user.getBirthday());
            }
            final DatePickerDialog dialog = new DatePickerDialog(calendar, getActivity());
            dialog.setTitle(R.string.dialog_title_edit_birthday);
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.setPositiveButton(R.string.ok, new ConfirmBirthdayListener(this, dialog, user));
            dialog.show();
        }
    }

    /**
     * Preselects row 0 for "M" and row 1 otherwise, which matches the item order that
     * GenderItemClickListener also relies on.
     */
    private void showGenderDialog() {
        final User user = ThemeRepository.loadCurrentUser();
        if (user != null) {
            int which;
            if ("M".equals(user.getGender())) {
                which = 0;
            } else {
                which = 1;
            }

            PinterestDialog dialog = DialogFactory.createDialog(getActivity());
            dialog.setTitle(R.string.dialog_title_edit_gender);
            dialog.setItems(new String[]{getString(R.string.male), getString(R.string.female)}, which, new GenderItemClickListener(this, dialog, user));
            dialog.show();
        }
    }

    /**
     * Unlike the other editors, this dialog opens even with no stored user and starts empty;
     * NickNameConfirmListener then saves nothing.
     */
    private void showNickNameDialog() {
        final User user = ThemeRepository.loadCurrentUser();
        final EditTextDialog dialog = new EditTextDialog(getActivity());
        dialog.setTitle(R.string.dialog_title_edit_nickname);
        dialog.setInputText(user != null ? user.getNickName() : "");
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.ok, new NickNameConfirmListener(this, dialog, user));
        dialog.show();
    }

    /**
     * With an access token the dialog offers logout through LogoutConfirmListener; without one it
     * offers login through LoginRedirectListener.
     */
    private void showLogoutDialog() {
        final PinterestDialog dialog = DialogFactory.createDialog(getActivity());
        dialog.setTitle(R.string.setting_logout_dialog_title);
        if (Application.hasAccessToken()) { // 已经登录
            dialog.setMessage(R.string.setting_logout_dialog_message_for_login);
            dialog.setPositiveButton(R.string.logout_account, new LogoutConfirmListener(this));
            dialog.setNegativeButton(R.string.cancel, null);
        } else {
            dialog.setMessage(R.string.setting_logout_dialog_message_for_unlogin);
            dialog.setPositiveButton(R.string.login, new LoginRedirectListener(this));
            dialog.setNegativeButton(R.string.cancel, null);
        }
        dialog.show();
    }

    /**
     * Shows the wait dialog, then cancels any update still pending under the tag before queuing
     * the new one, so a newer edit replaces an older pending one. The callback or the error
     * listener hides the wait dialog.
     */
    void saveUser(User user) {
        showWaitDialog();
        Application.getInstance().cancelAll(USER_EDIT_TAG);
        UpdateProfileRequest updateRequest = new UpdateProfileRequest(user,
                new UserUpdateCallback(this), new UserUpdateErrorListener(this));
        Application.getInstance().addToRequestQueue(updateRequest, USER_EDIT_TAG);
    }


}
