/*
 * Base for fragments that show one user's data. onCreate reads the user id and page position from
 * the arguments before the base setup runs, onAttach binds the host as the interaction listener
 * and onDetach drops it, and subclasses supply loading and refreshing. isCurrentUser compares the
 * stored id with the uid held in AppState.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;

import cn.dorbevik.toshow.config.AppState;

public abstract class BaseUserFragment extends BaseFragment {

    protected int userId;
    protected int pagePosition;

    protected static final String KEY_USER_ID = "user_id";
    protected static final String KEY_PAGE_POSITION = "page_position";

    protected FragmentInteractionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments both fields stay 0, so isCurrentUser is then true only when
        // AppState.uid is also 0.
        if (getArguments() != null) {
            userId = getArguments().getInt(KEY_USER_ID);
            pagePosition = getArguments().getInt(KEY_PAGE_POSITION);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement FragmentInteractionListener, or attaching fails with a
            // ClassCastException that names the context.
            listener = (FragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    abstract void loadData();

    abstract void refreshData();

    public interface FragmentInteractionListener {

        void onFirstAction();

        void onSecondAction();

        void onThirdAction();

        void onFourthAction();

        void onFifthAction();

    }

    public boolean isCurrentUser() {
        return userId == AppState.uid;
    }
}
