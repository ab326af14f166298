/*
 * Opens a menu item's dialog for choosing the server environment. The environment now held in
 * Environment2.debugEnvName is shown as the checked entry. The chosen index goes to
 * MainDrawerActivity.onDebugEnvChosen.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.server.Environment2;

final class ServerEnvMenuClick implements MenuItem.OnMenuItemClickListener {
    private final MainDrawerActivity activity;

    ServerEnvMenuClick(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MainDrawerActivity activity = this.activity;
        new StringBuilder("getCurrentDebugEnv - currentDebugEnv: ").append(Environment2.debugEnvName);
        int checkedItem;
        // Each index matches that name's slot in envs below, so reordering one requires reordering
        // the other. Any unrecognised name checks Development, index 0.
        switch (Environment2.debugEnvName) {
            case "Staging":
                checkedItem = 1;
                break;
            case "Production":
                checkedItem = 2;
                break;
            case "Demo":
                checkedItem = 3;
                break;
            case "Bugfix":
                checkedItem = 4;
                break;
            case "Development":
            default:
                checkedItem = 0;
                break;
        }
        String[] envs = {"Development", "Staging", "Production", "Demo", "Bugfix"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Choose server env");
        builder.setIcon(R.drawable.gcm_icon);
        int selected = checkedItem;
        // The lambda captures the index checked when the dialog opened and passes it to
        // onDebugEnvChosen along with the tapped index, so the handler can compare old and new.
        DialogInterface.OnClickListener listener = (dialog, which) -> MainDrawerActivity.onDebugEnvChosen(selected, dialog, which);
        // Single-choice list of environments with the current one checked
        builder.setSingleChoiceItems(envs, checkedItem, listener);
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton("Cancel", null).show();
        // Returning true marks the menu click as handled.
        return true;
    }
}
