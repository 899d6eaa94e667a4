package com.jalsalia.vsdmj.product.utils.pathanimation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path to animate along, as a list of {@link PathPoint}s; animate it with
 * ObjectAnimator.ofObject(target, property, new PathEvaluator(), getPoints().toArray()).
 */
public class AnimatorPath {

    private final ArrayList<PathPoint> mPoints = new ArrayList<>();

    public void moveTo(float x, float y) {
        mPoints.add(PathPoint.moveTo(x, y));
    }

    public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        mPoints.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    public Collection<PathPoint> getPoints() {
        return mPoints;
    }
}
