/*
 * Ends a fade once its timer has stopped. It clears the overlay's animating flag, then either
 * removes the fader or starts a bounds animation, depending on the fade's final progress.
 */
package com.zalvevio.framework.general;

class FadeFinisher
    implements Runnable
{
    final OverlayFadeAction fade;
    private static final String message;

    static 
    {
        char ac[] = "".toCharArray();
        int i = 0;
        if (ac.length > 0) do
        {
            char c1;
            switch(i % 5)
            {
            case 0:
                c1 = 'z';
                break;
            case 1:
                c1 = 'O';
                break;
            case 2:
                c1 = 'D';
                break;
            case 3:
                c1 = '\006';
                break;
            default:
                c1 = '2';
                break;
            }
            // Each character is XOR-ed with one of five key characters, chosen by its index modulo
            // 5.
            ac[i] = (char)(ac[i] ^ c1);
            i++;
        } while(i < ac.length);
        message = (new String(ac)).intern();
    }

    public void run()
    {
        boolean flag = ResolverRegistrator.initialized;
        fade.overlay.animating = false;
        // A negative progress means the fade ran all the way down. The fader is then dropped and
        // its component hidden, in place of a bounds animation.
        if(!flag && fade.progress < 0)
        {
            fade.overlay.fader = null;
            fade.overlay.fadeComponent.setVisible(false);
            System.out.println(message);
            return;
        }
        fade.overlay.animateBounds(fade.locX, fade.locY, fade.width, fade.height, false);
    }

    FadeFinisher(OverlayFadeAction fade)
    {
        this.fade = fade;
    }
}
