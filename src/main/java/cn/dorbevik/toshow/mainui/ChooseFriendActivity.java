/*
 * Hosts a ProfileCardFragment under a search box and passes the box's full text to the fragment's
 * search after every edit.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;

public class ChooseFriendActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.input)
    EditText search_et;
    ProfileCardFragment friendListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosefriend);

        ButterKnife.bind(this);
        search_et.addTextChangedListener(this);
        // On a fresh start the fragment is added; after recreation the fragment manager has
        // already restored it, so it is looked up instead of adding a duplicate.
        if (savedInstanceState == null) {
            friendListFragment = ProfileCardFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_layout, friendListFragment).commit();
        } else {
            friendListFragment = (ProfileCardFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Covers the case where the lookup found no fragment in content_layout.
        if (friendListFragment != null) {
            friendListFragment.search(search_et.getText().toString());
        }
    }
}
