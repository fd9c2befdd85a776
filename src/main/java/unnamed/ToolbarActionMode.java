package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode whose title, subtitle and custom view live on an ActionBarContextView.
 */
public final class ToolbarActionMode extends s implements ah.a {
    private Context context;
    private ActionBarContextView contextView;
    private s.a callback;
    private WeakReference<View> customViewRef;
    private boolean focusable;
    private ah menu;
    private boolean finished;

    public ToolbarActionMode(Context context, ActionBarContextView contextView, s.a callback, boolean isFocusable) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;

        ah menu = new ah(contextView.getContext());
        menu.e = 1;
        this.menu = menu;

        this.menu.a(this);
        this.focusable = isFocusable;
    }

    @Override
    public final void a(View view) {
        this.contextView.setCustomView(view);
        // Only a weak reference is kept, so i() returns null if the view was never set or has been
        // collected.
        this.customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void b(CharSequence str) {
        this.contextView.setTitle(str);
    }

    /**
     * The int overloads cross over: this one resolves the string and sets the title through b,
     * while b(int) sets the subtitle through a.
     */
    @Override
    public final void a(int resId) {
        b(this.context.getString(resId));
    }

    @Override
    public final void b(int resId) {
        a(this.context.getString(resId));
    }

    @Override
    public final void a(CharSequence str) {
        this.contextView.setSubtitle(str);
    }

    @Override
    public final void c() {
        // finished makes sure the callback runs only once; later calls do nothing.
        if (!this.finished) {
            this.finished = true;
            this.contextView.sendAccessibilityEvent(32);
            this.callback.a(this);
        }
    }

    @Override
    public final View i() {
        return this.customViewRef != null ? this.customViewRef.get() : null;
    }

    @Override
    public final Menu b() {
        return this.menu;
    }

    @Override
    public final void d() {
        this.callback.b(this, this.menu);
    }

    @Override
    public final boolean a(ah menu2, MenuItem item) {
        return this.callback.a(this, item);
    }

    @Override
    public final void a(ah resume) {
        // The callback is asked to refresh the menu before the context view is updated.
        d();
        this.contextView.a();
    }

    @Override
    public final boolean h() {
        return this.contextView.g_3;
    }

    @Override
    public final MenuInflater a() {
        return new x(this.contextView.getContext());
    }

    @Override
    public final CharSequence f() {
        return this.contextView.getTitle();
    }

    @Override
    public final CharSequence g() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final void a(boolean title) {
        // The parent records the flag first, then the view is updated to match.
        super.a(title);
        this.contextView.setTitleOptional(title);
    }
}
