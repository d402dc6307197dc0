package com.zalvevio.framework.general;

class FadeFinisher
    implements Runnable
{
    final GClosure4 this$1;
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
            ac[i] = (char)(ac[i] ^ c1);
            i++;
        } while(i < ac.length);
        message = (new String(ac)).intern();
    }

    public void run()
    {
        boolean flag = ResolverRegistrator.initialized;
        this$1.overlay.animating = false;
        if(!flag && this$1.progress < 0)
        {
            this$1.overlay.fader = null;
            this$1.overlay.fadeComponent.setVisible(false);
            System.out.println(message);
            return;
        }
        this$1.overlay.animateBounds(this$1.locX, this$1.locY, this$1.width, this$1.height, false);
    }

    FadeFinisher(GClosure4 closure)
    {
        this$1 = closure;
    }
}
