/*
 * Hosts a single chat conversation in a ChatFragment built from intent extras: the other user's
 * uid, nickname and avatar, plus the current user's avatar. On back press the fragment's input
 * panels are closed first. Once they are closed, the activity posts a session refresh event and
 * finishes.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.event.StringWrapperF;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity {
	private ChatFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		Intent intent = getIntent();
		// A missing "touid" extra yields 0.
		int toUid = intent.getIntExtra("touid",0);
		String other_Headpic = intent.getStringExtra("other_Headpic");
		String nickName = intent.getStringExtra("nickName");
		String me_Headpic = intent.getStringExtra("me_Headpic");

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, so it is looked up by container id instead, which avoids adding a
		// duplicate.
		if (savedInstanceState == null) {
			android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			chatFragment = ChatFragment.newInstance(toUid,nickName,other_Headpic,me_Headpic);
			ft.add(R.id.content_fl,chatFragment).commit();
		} else {
			chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
		}
	}

	@Override
	public void onBackPressed() {
		// Close any open input panel first; otherwise refresh the session list and leave.
		if (chatFragment.inputMode != 0){
			chatFragment.hideAllPanels();
		}else {
			// The event is posted before finish so subscribers can reload the session list as this
			// screen closes.
			EventBus.getDefault().post(new StringWrapperF("RefreshSessionMsg"));
			finish();
		}
	}
}
