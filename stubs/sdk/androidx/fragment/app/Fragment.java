// Stand-in for AndroidX Fragment: a part of a screen that an activity hosts in one of its views, following the activity's lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private ComponentActivity host;
    private ViewGroup container;
    private View view;

    /**
     * Hosts this fragment in the activity's container view; the activity calls it once, from its
     * onCreate after setContentView. The fragment then runs onCreateView (the view is added to the
     * container) and onViewCreated, and follows the activity: onResume with the activity's; the
     * view is removed when it is destroyed.
     */
    public void attach(ComponentActivity activity, ViewGroup container) {
        this.host = activity;
        this.container = container;
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> onHostEvent(event));
    }

    private void onHostEvent(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                // savedInstanceState is always null here, whereas AndroidX passes the saved state
                // to a recreated fragment.
                view = onCreateView(LayoutInflater.from(host), container, null);
                if (view != null) {
                    container.addView(view);
                    onViewCreated(view, null);
                }
                lifecycle.handleLifecycleEvent(event);
                break;
            // Only onResume is called back; AndroidX also calls onCreate, onStart, onPause, onStop
            // and onDestroy, which this stub lacks.
            case ON_RESUME:
                onResume();
                lifecycle.handleLifecycleEvent(event);
                break;
            case ON_DESTROY:
                lifecycle.handleLifecycleEvent(event);
                if (view != null) {
                    container.removeView(view);
                    view = null;
                }
                host = null;
                break;
            default:
                lifecycle.handleLifecycleEvent(event);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Context getContext() {
        return host;
    }

    public ComponentActivity getActivity() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final ComponentActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }
}
