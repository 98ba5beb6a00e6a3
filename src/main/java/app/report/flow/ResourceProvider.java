package app.report.flow;

import app.report.leak.LeakType;

import com.mivetia.consumerapp.R;

/**
 * Picture shown for each leak type in the type grid (the label comes from LeakType itself).
 */
public class ResourceProvider {
    private static ResourceProvider instance;

    public static ResourceProvider getInstance() {
        if (instance == null) {
            instance = new ResourceProvider();
        }
        return instance;
    }

    public int getImageResId(LeakType type) {
        switch (type) {
            case Puddle:
                return R.drawable.img_leak_type_puddle;
            case Trickle:
                return R.drawable.img_leak_type_trickle;
            case SteadyFlow:
                return R.drawable.img_leak_type_steady_flow;
            default:
                return R.drawable.img_leak_type_fountain;
        }
    }
}
