// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves: the members the app calls.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows hold a SwipeLayout; it keeps track of the open rows and, in
 * Single mode, closes the others when one opens.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        mItemManger.mMode = mode;
    }

    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(mItemManger.mOpenLayouts);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : getOpenLayouts())
            layout.close();
        mItemManger.mOpenLayouts.clear();
    }

    public class ItemManager {
        /**
         * Starts in Multiple mode, whereas the library's item manager starts in Single mode, so
         * here rows stay open side by side until setMode(Single) is called.
         */
        Attributes.Mode mMode = Attributes.Mode.Multiple;
        final ArrayList<SwipeLayout> mOpenLayouts = new ArrayList<>();

        public void bindView(View view, int position) {
            SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
            if (layout == null || layout.getTag(getSwipeLayoutResourceId(position)) != null)
                return;
            layout.setTag(getSwipeLayoutResourceId(position), Boolean.TRUE);
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onOpen(SwipeLayout opened) {
                    if (mMode == Attributes.Mode.Single) {
                        for (SwipeLayout other : new ArrayList<>(mOpenLayouts)) {
                            if (other != opened)
                                other.close();
                        }
                    }
                    if (!mOpenLayouts.contains(opened))
                        mOpenLayouts.add(opened);
                }

                @Override
                public void onClose(SwipeLayout closed) {
                    mOpenLayouts.remove(closed);
                }
            });
        }
    }
}
