/*
 * Gives fragments a shared setup: onViewCreated redirects android:onClick views to the fragment's
 * own onClick, binds ButterKnife, styles a toolbar, registers with EventBus if asked and calls
 * initData. Resume, pause, hide and user-visible-hint changes all feed updateVisible, which tracks
 * whether the fragment and its parent are on screen. The first time a view becomes visible it gets
 * initDataLazy; each time, initStatusBar and onSupportVisible run and child fragments are
 * rechecked.
 */
package module.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiaoqs.basic.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base: view from getContentViewId(), initData once the view exists, initDataLazy the
 * first time the fragment is visible, onSupportVisible each time it becomes visible. Views whose
 * layout says android:onClick="onClick" call this fragment's own onClick(View).
 */
public abstract class BaseFragment extends Fragment {

    /** Views already pointed at a fragment's onClick, so an enclosing fragment leaves them. */
    private static final Map<View, Boolean> CLICK_TARGETED = new WeakHashMap<>();

    /**
     * Set in onAttach; the host must be a FragmentActivity or the cast there throws.
     */
    public FragmentActivity mContext;
    public Toolbar toolbar;

    /**
     * The state from onViewCreated, kept for initDataLazy, which runs later.
     */
    private Bundle savedState;
    private Unbinder unbinder;
    /**
     * The last value updateVisible computed; callbacks fire only when it changes.
     */
    private boolean supportVisible = false;
    private boolean lazyDone = false;

    public abstract int getContentViewId();

    public void initData(View view, Bundle savedInstanceState) {
    }

    public void initDataLazy(View view, Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void getData() {
    }

    public boolean inputCheck() {
        return true;
    }

    public void initStatusBar() {
    }

    public boolean useEventBus() {
        return false;
    }

    /**
     * EventBus refuses to register a class without a subscriber method; this empty one lets
     * subclasses register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceived(String msg) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        // Runs before ButterKnife.bind, so only listeners present after inflation are redirected;
        // those ButterKnife sets afterwards stay as they are.
        targetClicks(view);
        unbinder = ButterKnife.bind(this, view);
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Unlike BaseActivity, the back arrow here is always white; mutate keeps the tint off
            // the shared drawable.
            Drawable back = ContextCompat.getDrawable(mContext, R.drawable.abc_ic_ab_back_material);
            if (back != null) {
                back = back.mutate();
                back.setTint(Color.WHITE);
            }
            toolbar.setNavigationIcon(back);
            toolbar.setNavigationOnClickListener(v -> mContext.onBackPressed());
        }
        // onViewCreated runs for each new view while registration lasts until onDestroy, and
        // EventBus throws when the same object registers twice.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData(view, savedInstanceState);
    }

    /** Points every view that got a click listener from android:onClick at this fragment's onClick(View). */
    private void targetClicks(View root) {
        final Method onClick;
        try {
            // getMethod sees only public methods, inherited ones included; without a public
            // onClick(View) nothing is redirected.
            onClick = getClass().getMethod("onClick", View.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        targetClicks(root, onClick);
    }

    private void targetClicks(View view, final Method onClick) {
        // A view already pointed at a fragment is skipped together with its whole subtree, so the
        // first fragment to walk it keeps it.
        if (CLICK_TARGETED.containsKey(view)) return;
        // Any view that already has a click listener, not only one from android:onClick, is
        // redirected.
        if (view.hasOnClickListeners()) {
            view.setOnClickListener(v -> {
                try {
                    onClick.invoke(BaseFragment.this, v);
                } catch (Exception e) {
                    // Exceptions from onClick arrive wrapped by reflection and are rethrown
                    // unchecked with this class's name.
                    throw new IllegalStateException("onClick failed in " + getClass().getName(), e);
                }
            });
            CLICK_TARGETED.put(view, true);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                targetClicks(group.getChildAt(i), onClick);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    /** Whether the fragment is on screen now: resumed, shown, the current page and its parent visible. */
    public boolean isSupportVisible() {
        return supportVisible;
    }

    /**
     * Example: a child whose BaseFragment parent is hidden stays invisible even when resumed; once
     * the parent shows, the parent's pass reaches the child and the child turns visible.
     */
    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null
                || (parent instanceof BaseFragment ? ((BaseFragment) parent).supportVisible : parent.isVisible());
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && getView() != null && parentVisible;
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyDone) {
                lazyDone = true;
                initDataLazy(getView(), savedState);
            }
            initStatusBar();
            onSupportVisible();
        }
        // getChildFragmentManager throws before the fragment is attached, hence the isAdded check;
        // children are rechecked both when showing and when hiding.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment) ((BaseFragment) child).updateVisible();
            }
        }
    }

    /** Stores value in the arguments under key; returns this fragment. */
    public BaseFragment put(String key, Object value) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        // Checked in this order; null removes the key and any other type throws. Example:
        // put("id", 5L) stores a long and put("id", null) removes it.
        if (value instanceof Integer) args.putInt(key, (Integer) value);
        else if (value instanceof Long) args.putLong(key, (Long) value);
        else if (value instanceof Double) args.putDouble(key, (Double) value);
        else if (value instanceof Boolean) args.putBoolean(key, (Boolean) value);
        else if (value instanceof String) args.putString(key, (String) value);
        else if (value instanceof Parcelable) args.putParcelable(key, (Parcelable) value);
        else if (value instanceof Serializable) args.putSerializable(key, (Serializable) value);
        else if (value == null) args.remove(key);
        else throw new IllegalArgumentException("Unsupported argument type: " + value.getClass());
        return this;
    }

    public void addChildFragment(int containerId, Fragment fragment) {
        // commit is asynchronous, so the child's view exists only after the transaction runs.
        getChildFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void setTitle(String title) {
        if (toolbar != null) toolbar.setTitle(title);
    }

    public int getColorById(@ColorRes int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public int getDimensionById(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public Drawable getDrawableById(@DrawableRes int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    @Override
    public void onDestroyView() {
        // A new view gets its own initDataLazy when it is next shown.
        supportVisible = false;
        lazyDone = false;
        // Nulled after unbinding so a second onDestroyView does not unbind again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The registration made in onViewCreated lasts past onDestroyView and ends here.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
