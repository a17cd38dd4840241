/*
 * Custom LinearLayout for an add-to-collection screen with a title bar, an edit field, a flow
 * layout and a list of strings. The constructors inflate nothing. Callers must call init before
 * setItems, because setItems uses the adapter that init creates. init inflates the layout into
 * this view, binds the annotated fields through ButterKnife, sets the title-bar texts and connects
 * the list to a CollectionAdapter, with this view as its item-click listener.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CollectionAdapter;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class AddCollView extends LinearLayout implements AdapterView.OnItemClickListener{

    /**
     * These fields are set by ButterKnife.bind in init and stay null until init runs.
     */
    @BindView(R.id.title)
    TextView title_tv;
    @BindView(R.id.right_text)
    TextView sure_tv;
    @BindView(R.id.left_btn)
    TextView back_tv;

    @BindView(R.id.workinfo_addcollection_et)
    EditText collection_et;
    @BindView(R.id.workinfo_addcollection_fl)
    FlowLayout collection_fl;
    @BindView(R.id.workinfo_addcollection_lv)
    ListView collection_lv;

    private CollectionAdapter adapter;

    public AddCollView(Context context) {
        super(context);
    }

    public AddCollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(){
        // attachToRoot is true, so the layout becomes a child of this view and bind can find its
        // ids.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_workinfo_collection, this, true);
        ButterKnife.bind(this);

        title_tv.setText(getContext().getString(R.string.addcollection));
        sure_tv.setText(getContext().getString(R.string.sure));

        adapter = new CollectionAdapter(getContext());
        collection_lv.setAdapter(adapter);
        collection_lv.setOnItemClickListener(this);
    }

    /**
     * Calling this before init throws a NullPointerException, because the adapter does not exist
     * yet.
     */
    public void setItems(ArrayList<String> items){
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 隐藏软键盘
     *
     * @param view 触发事件的VIEW
     */
    protected void hideKeyboard(View view) {
        ((InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 弹出键盘。
     *
     * @param view 触发事件的View
     */
    protected void showKeyboard(View view) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 2);
    }
}
