/*
 * Shows one page of eight emoji images out of a fixed list of 24 drawables and reports taps to a
 * registered OnEmojiSelectedListener. newInstance stores the page position in the arguments, and
 * onCreate reads it back. onCreateView then binds the eight ImageViews and calls showEmojis, which
 * picks that page's slice of the list. One EmojiClickListener per page turns the tapped view's id
 * into a two-digit emoji number and passes a name of the form toshow_emoji_NN to the listener.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;

/**
 * 表情的碎片
 */

public class EmjoyFragment extends BaseFragment {

    /**
     * Implemented by the host to receive the chosen emoji name, for example toshow_emoji_09.
     */
    public interface OnEmojiSelectedListener{
        void onEmojiSelected(String emojiName);
    }
    private static final String ARG_POSITION ="position";

    private int position;
    private OnEmojiSelectedListener listener;
    @BindView(R.id.emjoy_1)
    ImageView emjoy1;
    @BindView(R.id.emjoy_2)
    ImageView emjoy2;
    @BindView(R.id.emjoy_3)
    ImageView emjoy3;
    @BindView(R.id.emjoy_4)
    ImageView emjoy4;
    @BindView(R.id.emjoy_5)
    ImageView emjoy5;
    @BindView(R.id.emjoy_6)
    ImageView emjoy6;
    @BindView(R.id.emjoy_7)
    ImageView emjoy7;
    @BindView(R.id.emjoy_8)
    ImageView emjoy8;
    /**
     * Drawables in display order. With eight per page, positions 0 to 2 cover all 24 entries, and
     * a higher position would index past the end.
     */
    private int[] emojiResIds = {
            R.drawable.toshow_emoji_01, R.drawable.toshow_emoji_02,
            R.drawable.toshow_emoji_03, R.drawable.toshow_emoji_04,
            R.drawable.toshow_emoji_05, R.drawable.toshow_emoji_06,
            R.drawable.toshow_emoji_07, R.drawable.toshow_emoji_08,
            R.drawable.toshow_emoji_09, R.drawable.toshow_emoji_10,
            R.drawable.toshow_emoji_11, R.drawable.toshow_emoji_12,
            R.drawable.toshow_emoji_13, R.drawable.toshow_emoji_14,
            R.drawable.toshow_emoji_15, R.drawable.toshow_emoji_16,
            R.drawable.toshow_emoji_17, R.drawable.toshow_emoji_18,
            R.drawable.toshow_emoji_19, R.drawable.toshow_emoji_20,
            R.drawable.toshow_emoji_21, R.drawable.toshow_emoji_22,
            R.drawable.toshow_emoji_23, R.drawable.toshow_emoji_24
    };
    public static EmjoyFragment newInstance(int position) {
        EmjoyFragment fragment = new EmjoyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before any emoji is tapped, because EmojiClickListener calls it without checking
     * for null.
     */
    public void setOnEmojiSelectedListener(OnEmojiSelectedListener listener){
        this.listener = listener;
    }
    @Override
    void initPresenter() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(getArguments()!=null){
            // Without arguments the position stays 0, the first page.
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_chatemjoypager, container, false);
        ButterKnife.bind(this, view);
        showEmojis();
        return view;
    }

    private void showEmojis(){
        // Page position p covers indices 8p to 8p+7; for example, position 2 starts at 16 and
        // shows entries 16 to 23.
        int startIndex = position*8;
        emjoy1.setImageResource(emojiResIds[startIndex]);
        emjoy2.setImageResource(emojiResIds[startIndex+1]);
        emjoy3.setImageResource(emojiResIds[startIndex+2]);
        emjoy4.setImageResource(emojiResIds[startIndex+3]);
        emjoy5.setImageResource(emojiResIds[startIndex+4]);
        emjoy6.setImageResource(emojiResIds[startIndex+5]);
        emjoy7.setImageResource(emojiResIds[startIndex+6]);
        emjoy8.setImageResource(emojiResIds[startIndex+7]);

        // One listener serves all eight views and tells them apart by view id in onClick.
        EmojiClickListener listener = new EmojiClickListener(startIndex);
        emjoy1.setOnClickListener(listener);
        emjoy2.setOnClickListener(listener);
        emjoy3.setOnClickListener(listener);
        emjoy4.setOnClickListener(listener);
        emjoy5.setOnClickListener(listener);
        emjoy6.setOnClickListener(listener);
        emjoy7.setOnClickListener(listener);
        emjoy8.setOnClickListener(listener);
    }

    public class EmojiClickListener implements View.OnClickListener {
        private int emojiNumber;

        public EmojiClickListener(int startIndex){
            // Stores the 1-based number of the page's first emoji; for example, startIndex 8 gives
            // 9.
            this.emojiNumber = startIndex + 1;
        }

        @Override
        public void onClick(View v) {
            String emoji = null;
            // Each slot adds its offset to emojiNumber, and numbers below 10 get a leading zero so
            // the name matches the two-digit drawable names. On page 1, emjoy_1 gives 9, formatted
            // as "09", and emjoy_2 gives 10, left as "10".
            switch (v.getId()){
                case R.id.emjoy_1:
                    emoji = (emojiNumber>9) ? (emojiNumber+"") : ("0"+emojiNumber);
                    break;
                case R.id.emjoy_2:
                    emoji = (emojiNumber+1>9) ? (emojiNumber+1+"") : ("0"+(emojiNumber+1));
                    break;
                case R.id.emjoy_3:
                    emoji =(emojiNumber+2>9) ? (emojiNumber+2+"") : ("0"+(emojiNumber+2));
                    break;
                case R.id.emjoy_4:
                    emoji =(emojiNumber+3>9) ? (emojiNumber+3+"") : ("0"+(emojiNumber+3));
                    break;
                case R.id.emjoy_5:
                    emoji = (emojiNumber+4>9) ? (emojiNumber+4+"") : ("0"+(emojiNumber+4));
                    break;
                case R.id.emjoy_6:
                    emoji = (emojiNumber+5>9) ? (emojiNumber+5+"") : ("0"+(emojiNumber+5));
                    break;
                case R.id.emjoy_7:
                    emoji = (emojiNumber+6>9) ? (emojiNumber+6+"") : ("0"+(emojiNumber+6));
                    break;
                case R.id.emjoy_8:
                    emoji = (emojiNumber+7>9) ? (emojiNumber+7+"") : ("0"+(emojiNumber+7));
                    break;
                default:
                    break;
            }
            // This calls the fragment's listener field, not the local variable in showEmojis,
            // which is out of scope here.
            listener.onEmojiSelected("toshow_emoji_"+emoji);
        }
    }
}
