/*
 * Runnable that calls repeat on a TextViewWithScroll each time it runs.
 */
package com.jalnetec.app.atlasbook.search;

class TextScrollRunnable implements Runnable {

    final TextViewWithScroll scroll;

    TextScrollRunnable(final TextViewWithScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public void run() {
        scroll.repeat();
    }

}
