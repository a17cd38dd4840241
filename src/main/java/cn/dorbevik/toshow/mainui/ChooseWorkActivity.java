/*
 * Shows the user's works in the inherited grid with a selectable adapter and returns one of them
 * to the caller. When the adapter reports a selected work, a confirm dialog names it with a
 * shortened description. Confirming puts the work's id, description and image URL into the result
 * and finishes with RESULT_OK, while cancel only closes the dialog.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter2;
import cn.dorbevik.toshow.adapter.ProfileSelectAdapter;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.view.DialogUtils;

/**
 * Choose a work from the list
 */
public class ChooseWorkActivity extends WorkGridActivity implements AdapterView.OnItemClickListener, ProfileSelectAdapter.OnProfileSelectedListener {

    @Override
    int getTitleRes() {
        return R.string.choose_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideRightText2();
        // The list loads as soon as the screen is created; WorkGridActivity's onCreate must
        // already have set up presenter and gridView.
        presenter.refresh();
        gridView.setOnItemClickListener(this);
    }


    @Override
    ProfileItemAdapter2 createAdapter() {
        // Passing this as the listener routes selections to onProfileSelected.
        return new ProfileSelectAdapter(this, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onProfileSelected(final WorkModel profile) {
        String desc = profile.getDescription();
        // Descriptions longer than 8 characters are cut, e.g. "abcdefghij" becomes "abcdefgh...";
        // shorter ones are shown whole.
        DialogUtils.createBuilderWithText(this, getString(R.string.dialog_sendwork_title,
                desc.length() > 8 ? desc.substring(0, 8) + "..." : desc))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Callers read the result under the keys workId, workdesc and workUrl.
                        Intent intent = new Intent();
                        intent.putExtra("workId", profile.getWorkId());
                        intent.putExtra("workdesc", profile.getDescription());
                        intent.putExtra("workUrl", profile.getPngUrl());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .show();
    }
}
