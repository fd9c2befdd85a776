/*
 * Implements an ActionMode that shows its title, subtitle and custom view in a given
 * ActionBarContextView and passes menu events to an ActionMode.Callback. The mode owns a
 * MenuBuilder whose callback is this object, so item selections reach onActionItemClicked. A menu
 * mode change re-runs onPrepareActionMode and opens the overflow menu. finish notifies the
 * callback once, and later calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends ActionMode implements MenuBuilder.Callback {
    private Context context;
    private ActionBarContextView contextView;
    private ActionMode.Callback callback;
    private WeakReference<View> customViewRef;
    private boolean focusable;
    private MenuBuilder menu;
    private boolean finished;

    public ToolbarActionMode(Context context, ActionBarContextView contextView, ActionMode.Callback callback, boolean isFocusable) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;

        // The menu is built on the context view's context, the same one getMenuInflater uses, and
        // its items show as actions when there is room.
        MenuBuilder menu = new MenuBuilder(contextView.getContext());
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menu;

        // Registering this object as the menu callback routes selections to onMenuItemSelected and
        // mode changes to onMenuModeChange.
        this.menu.setCallback(this);
        this.focusable = isFocusable;
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Only a weak reference is kept, so getCustomView() returns null if the view was never set
        // or has been collected.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }

    /**
     * The int overloads resolve the string and pass it to the CharSequence setter of the same
     * name.
     */
    @Override
    public final void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(int resId) {
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void finish() {
        // The finished flag makes repeat calls do nothing, so the accessibility event and
        // onDestroyActionMode happen only on the first call.
        if (!this.finished) {
            this.finished = true;
            this.contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            this.callback.onDestroyActionMode(this);
        }
    }

    @Override
    public final View getCustomView() {
        return this.customViewRef != null ? this.customViewRef.get() : null;
    }

    @Override
    public final Menu getMenu() {
        return this.menu;
    }

    @Override
    public final void invalidate() {
        // Lets the callback update the menu for the current state; onMenuModeChange calls it too,
        // before showing the overflow.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is created on each call.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // The hint is kept by the base class and also passed to the context view, which
        // isTitleOptional reads back.
        super.setTitleOptionalHint(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }
}
