/*
 * Runnable that hides the bubble; 8 is View.GONE, so the bubble stops taking layout space.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class HideBubbleTask implements Runnable
{
    final AvatarBubbleLayout bubble;

    HideBubbleTask(AvatarBubbleLayout avatarbubblelayout)
    {
        bubble = avatarbubblelayout;
    }

    @Override
    public void run()
    {
        bubble.setVisibility(8);
    }
}
