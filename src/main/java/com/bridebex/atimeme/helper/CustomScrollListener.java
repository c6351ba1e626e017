/*
 * Logs RecyclerView scrolling both to standard output and through Debug.d. Each change of scroll
 * state is named, and each scroll callback reports horizontal and vertical direction from the
 * signs of dx and dy. It keeps no state and changes nothing in the list.
 */
package com.bridebex.atimeme.helper;

import androidx.recyclerview.widget.RecyclerView;

public class CustomScrollListener extends RecyclerView.OnScrollListener{

    /*
    If you need to know how much scroll has happened in each direction, 
    you can get the dx and dy values as parameters in onScrolled().
    * */

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // IDLE means stopped, DRAGGING means the user is moving the list, and SETTLING means it is
        // still moving after a fling; other values are ignored.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                System.out.println("The RecyclerView is not scrolling");
                Debug.d("CustomScrollListener", "The RecyclerView is not scrolling");
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                System.out.println("Scrolling now");
                Debug.d("CustomScrollListener", "Scrolling now");
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                System.out.println("Scroll Settling");
                Debug.d("CustomScrollListener", "Scroll Settling");
                break;

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx > 0) {
            System.out.println("Scrolled Right");
            Debug.d("CustomScrollListener", "Scrolled Right");
        } else if (dx < 0) {
            System.out.println("Scrolled Left");
        } else {
            System.out.println("No Horizontal Scrolled");
            Debug.d("CustomScrollListener", "No Horizontal Scrolled");
        }

        // A positive dy is a downward scroll, a negative one upward, and zero means none; e.g. dy
        // = 12 logs "Scrolled Downwards".
        if (dy > 0) {
            System.out.println("Scrolled Downwards");
            Debug.d("CustomScrollListener", "Scrolled Downwards");
        } else if (dy < 0) {
            System.out.println("Scrolled Upwards");
            Debug.d("CustomScrollListener", "Scrolled Upwards");
        } else {
            System.out.println("No Vertical Scrolled");
            Debug.d("CustomScrollListener", "No Vertical Scrolled");
        }
    }
}
