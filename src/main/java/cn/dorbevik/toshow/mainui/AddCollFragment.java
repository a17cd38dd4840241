/*
 * Lets the user build a list of short collection tags, drawn as tag views in a FlowLayout above a
 * list of suggestions. The list starts from the newInstance argument and is re-added through
 * addCollection, which trims, caps length and count, rejects duplicates and draws the tag. A
 * trailing space, Enter, the sure button or a suggestion tap adds a tag; delete on an empty input
 * first selects the last tag, then removes it. Each text change asks the presenter for
 * suggestions, which arrive in onWorkList; back, sure and the back key hand the list to the
 * listener.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CollectionAdapter;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.callback.CollectionView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.work3.WorkListResponse;
import cn.dorbevik.toshow.presenter.FeedbackPresenter;
import cn.dorbevik.toshow.util.StringUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class AddCollFragment extends BaseFragment implements TextWatcher, View.OnKeyListener, CollectionView {

  /**
   * Receives the final tag list; setListener must be called before back, sure or the back key,
   * which all call it without a null check.
   */
  interface OnCollectionsListener {
    void onCollectionsChanged(ArrayList<String> collections);
  }

  @BindView(R.id.title)
  TextView title_tv;
  @BindView(R.id.right_text)
  TextView sure_tv;
  @BindView(R.id.workinfo_addcollection_et)
  EditText collection_et;
  @BindView(R.id.workinfo_addcollection_fl)
  FlowLayout collection_fl;
  @BindView(R.id.workinfo_addcollection_lv)
  ListView collection_lv;

  private ArrayList<String> collections;
  private FeedbackPresenter presenter;
  private CollectionAdapter adapter;
  private OnCollectionsListener listener;
  /**
   * Id of the highlighted tag view, or 0 for none; ids start at 1, so 0 never names a tag.
   */
  private int selectedTagId = 0;
  /**
   * Only ever increases, so tag ids stay unique even after tags are removed.
   */
  private int nextTagId = 1;
  private ArrayList<String> suggestions = new ArrayList<String>();
  private static final String COLLECTIONS_KEY = "collections";

  /**
   * Stores the list in the arguments; onCreate reads it back into collections, the list every add
   * and remove works on.
   */
  public static AddCollFragment newInstance(ArrayList<String> collections) {
    AddCollFragment fragment = new AddCollFragment();
    Bundle arguments = new Bundle();
    arguments.putStringArrayList(COLLECTIONS_KEY, collections);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      collections = getArguments().getStringArrayList(COLLECTIONS_KEY);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_workinfo_collection, container, false);
    ButterKnife.bind(this, view);
    setupViews();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    showKeyboard(collection_et);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.detach();
  }

  @Override
  public void onStop() {
    super.onStop();
    presenter.cancel();
  }

  // presenter init
  @Override
  void initPresenter() {
    // setupViews calls presenter.submit, so the presenter must exist before onCreateView runs.
    WorkEditApi api = new WorkEditApi();
    presenter = new FeedbackPresenter(this, api);
  }

  // init widgets
  private void setupViews() {
    // init adapter, bind to ListView
    adapter = new CollectionAdapter(getActivity());
    collection_lv.setAdapter(adapter);
    // Requests suggestions with a null query, the same call afterTextChanged makes when the input
    // is empty.
    presenter.submit(null);
    // Runs after binding because addCollection needs collection_fl and collection_et.
    restoreCollections();
    collection_et.setFocusable(true);
    collection_et.setFocusableInTouchMode(true);
    collection_et.requestFocus();
    title_tv.setText(getString(R.string.addcollection));
    sure_tv.setVisibility(View.VISIBLE);
    sure_tv.setText(getString(R.string.sure));
    collection_et.addTextChangedListener(this);
    collection_et.setOnKeyListener(this);
  }

  private void restoreCollections() {
    if (collections != null) {
      // Copies then clears the list so each entry goes back through addCollection, which redraws
      // its tag and reapplies trimming and every limit; e.g. ["a", " a"] restores one tag, since "
      // a" trims to a duplicate.
      ArrayList<String> cloned = new ArrayList<>(collections);
      collections.clear();
      for(int i = 0; i < cloned.size(); i++) {
        addCollection(cloned.get(i).trim());
      }
    }
  }

  // Callback of request for suggestions
  @Override
  public void onWorkList(WorkListResponse response) {
    if (response.getStatus() >= 0) {
      this.suggestions = (ArrayList<String>) response.getItems();
      adapter.setItems(suggestions);
    }
  }

  @Override
  public void onLoadingFinished() {

  }

  @Override
  public void onLoadingStarted() {

  }

  @Override
  public void onApiError(ApiError errorMsg) {

  }

  // Back to Last Fragment
  @OnClick(R.id.left_btn)
  void back() {
    // save collections set to parent fragment
    hideKeyboard(collection_et);
    listener.onCollectionsChanged(collections);
    getFragmentManager().popBackStack();
  }

  // Collection Add Done
  @OnClick(R.id.right_text)
  void sure() {
    // get input's collection as remain-last colleciton (if input is not empty)
    addCollection(collection_et.getText().toString().trim());
    // close keyboard, save collections set, then back, same as back()
    hideKeyboard(collection_et);
    listener.onCollectionsChanged(collections);
    getFragmentManager().popBackStack();
  }

  // Click item to add as new amendable collection.
  @OnItemClick(R.id.workinfo_addcollection_lv)
  void itemclick(AdapterView<?> parent, View view, int position, long id) {
    // The suggestion text passes the same checks as typed text.
    addCollection(adapter.getItemText(position).trim());
  }

  // Focus input
  @OnClick(R.id.workinfo_addcollection_fl)
  void focusEdittext() {
    showKeyboard(collection_et);
  }

  public void setListener(OnCollectionsListener listener) {
    this.listener = listener;
  }

  /**
   * Checks run in order: empty text only clears the box; a full layout (child count above 7, with
   * two non-tag children at the end, so six tags) shows the limit toast; over-long text is
   * shortened and retried; a duplicate shows a warning; otherwise the tag is stored and drawn.
   * Every path ends by clearing the input, the shortening one through its recursive call.
   */
  private void addCollection(String collection) {
    if (TextUtils.isEmpty(collection)) {
      collection_et.setText("");
    } else if (collection_fl.getChildCount() > 7) {
      ToastUtils.show(getActivity(), getString(R.string.addcollection_limit));
      collection_et.setText("");
    } else if (StringUtils.countLength(collection) > 14) {
      // Removes one trailing character per call and re-trims until countLength is 14 or less; the
      // count and duplicate checks then run on the shortened text.
      addCollection(collection.substring(0, collection.length() - 1).trim());
    } else if (collections.indexOf(collection) != -1) {
      ToastUtils.show(getActivity(), getString(R.string.addcollection_warning));
      collection_et.setText("");
    } else {
      collections.add(collection);
      // Add collection tag view on FlowLayout
      TextView tv = new TextView(getActivity());
      FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(5, 5, 5, 0);
      tv.setLayoutParams(params);
      tv.setPadding(3, 1, 3, 1);
      tv.setText(collection);
      // Clearing the box fires onTextChanged and afterTextChanged, which unhighlight every tag and
      // request suggestions with a null query.
      collection_et.setText("");
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(10.0F);
      drawable.setColor(Color.BLACK);
      if (Build.VERSION.SDK_INT >= 16) {
        tv.setBackground(drawable);
      } else {
        tv.setBackgroundDrawable(drawable);
      }
      tv.setTextColor(Color.WHITE);
      // 设置collection tag view对应的tag, 点选按标签id
      tv.setTag(nextTagId);
      // toggleTagSelection and removeSelectedTag compare this Integer with selectedTagId.
      nextTagId++;
      tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          toggleTagSelection(view);
        }
      });
      // Inserts before the last two children, which are not tags, so tags keep their order of
      // addition at indices 0 to childCount-3.
      collection_fl.addView(tv, collection_fl.getChildCount() - 2);
    }
  }
  // 点选collection tag
  private void toggleTagSelection(View tagView) {
    // Three cases: with nothing selected this tag turns gray; with another tag selected all tags
    // are repainted black and this one gray; clicking the selected tag again repaints all black
    // and clears the selection. At most one tag is gray at a time.
    if (selectedTagId == 0) {
      // 选中当前 tag
      selectedTagId = (Integer) tagView.getTag();
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(10.0F);
      drawable.setColor(Color.GRAY);
      if (Build.VERSION.SDK_INT >= 16) {
        tagView.setBackground(drawable);
      } else {
        tagView.setBackgroundDrawable(drawable);
      }
    } else if (selectedTagId != (Integer) tagView.getTag()) {
      // 取消上一个选中标签的选中状态
      for(int i = 0; i < collection_fl.getChildCount() - 2; ++i) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10.0F);
        drawable.setColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= 16) {
          collection_fl.getChildAt(i).setBackground(drawable);
        } else {
          collection_fl.getChildAt(i).setBackgroundDrawable(drawable);
        }
      }
      // 当前标签选中
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(10.0F);
      drawable.setColor(Color.GRAY);
      if (Build.VERSION.SDK_INT >= 16) {
        tagView.setBackground(drawable);
      } else {
        tagView.setBackgroundDrawable(drawable);
      }
      selectedTagId = (Integer) tagView.getTag();
    } else {
      // 全部标签取消选中状态
      for(int i = 0; i < collection_fl.getChildCount() - 2; ++i) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10.0F);
        drawable.setColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= 16) {
          collection_fl.getChildAt(i).setBackground(drawable);
        } else {
          collection_fl.getChildAt(i).setBackgroundDrawable(drawable);
        }
      }
      selectedTagId = 0;
    }
  }
  /**
   * With a tag selected, removes its view and its text from collections; with none selected,
   * selects the last tag instead, so two deletes remove it. Example: tags a, b with nothing
   * selected: the first delete highlights b, the second removes b.
   */
  private void removeSelectedTag() {
    if (selectedTagId != 0) {
      for(int i = 0; i < collection_fl.getChildCount() - 2; ++i) {
        if (selectedTagId == (Integer) collection_fl.getChildAt(i).getTag()) {
          TextView tagView = (TextView) collection_fl.getChildAt(i);
          collections.remove(tagView.getText().toString());
          collection_fl.removeViewAt(i);
          selectedTagId = 0;
        }
      }
    } else if (collection_fl.getChildCount() != 2) {
      // A child count of 2 means only the two non-tag children remain, so there is nothing to
      // select.
      toggleTagSelection(collection_fl.getChildAt(collection_fl.getChildCount() - 3));
    }
  }

  // 监听推荐标签界面键盘按键
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Delete acts on tags only when the input is empty, so backspace removes typed text first.
    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
      // 删除一个选中标签
      if (TextUtils.isEmpty(collection_et.getText())) {
        removeSelectedTag();
      }
    }
    // 添加input编辑框内的collection tag
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
      addCollection(collection_et.getText().toString().trim());
      collection_et.setFocusable(true);
      collection_et.setFocusableInTouchMode(true);
      collection_et.requestFocus();
      // Returning true consumes Enter so the EditText does not also handle it.
      return true;
    } else {
      // 退到上一界面
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
        hideKeyboard(collection_et);
        // Reports the list but returns false, leaving the back key for the activity to handle.
        listener.onCollectionsChanged(collections);
        return false;
      } else {
        return false;
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  // change input text
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Any edit clears the highlight on every tag and resets selectedTagId, so a following delete
    // starts again by selecting the last tag.
    for(int i = 0; i < collection_fl.getChildCount() - 2; ++i) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(10.0F);
      drawable.setColor(Color.BLACK);
      selectedTagId = 0;
      if (Build.VERSION.SDK_INT >= 16) {
        collection_fl.getChildAt(i).setBackground(drawable);
      } else {
        collection_fl.getChildAt(i).setBackgroundDrawable(drawable);
      }
    }
    // 32 is the space character: typing "cat " adds "cat" as a tag and clears the box.
    if (s.length() > 0 && s.charAt(s.length() - 1) == 32) {
      addCollection(s.toString().trim());
    }
  }

  // after finish change input text
  @Override
  public void afterTextChanged(Editable editable) {
    // get related collection suggestions
    if (TextUtils.isEmpty(collection_et.getText())) {
      presenter.submit(null);
    } else {
      presenter.submit(collection_et.getText().toString());
    }
  }

  protected void hideKeyboard(View view) {
    InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  protected void showKeyboard(View view) {
    InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, which back, sure and the
    // back key do through hideKeyboard.
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
  }
}
