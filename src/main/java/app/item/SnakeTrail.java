/*
 * Builds and draws a short-lived lightning-like bolt that zigzags from a start point to a target
 * actor's position, with small side branches. buildPath runs once in each constructor and fills
 * two lists of points stored in thousandths of a pixel: path holds the main bolt, and outline
 * holds branch chains separated by -1 markers. update counts frames in the inherited pivotX and
 * sets done after lifetime frames. draw reads the same counter to flicker and renders both lists
 * in a colour chosen by variant.
 */
package app.item;

import app.chat.Geometry;
import app.chat.MathUtil;
import app.session.Game;
import core.Graphics;
import core.ObjectList;

public final class SnakeTrail extends Effect {

    private int targetX;
    private int targetY;
    private int lifetime;
    private byte stepSize;
    private byte variant;
    /**
     * Main bolt points in order from start to end, in thousandths of a pixel.
     */
    private ObjectList path = new ObjectList();
    /**
     * Side branch points in thousandths; each branch begins with its root node on the path and
     * ends with an entry whose posX is -1.
     */
    private ObjectList outline = new ObjectList();

    public SnakeTrail(Actor target) {
        this.target = target;
        if (target != null) {
            this.targetX = target.posX;
            this.targetY = target.posY;
        }
        // update marks the effect done once pivotX reaches this count.
        this.lifetime = 5;
        this.stepSize = 7;
        // Starts at the screen's bottom edge, near the target's x. With a null target, the target
        // coordinates stay 0.
        buildPath(this.targetX + app.chat.RandomUtil.jitter(20), Game.screenHeight - 5, this.targetX, this.targetY, true);
        this.variant = 0;
    }

    public SnakeTrail(Actor target, int pVariant) {
        this.target = target;
        if (target != null) {
            this.targetX = target.posX;
            this.targetY = target.posY;
        }
        this.lifetime = 5;
        this.stepSize = 7;
        buildPath(this.targetX + app.chat.RandomUtil.jitter(20), Game.screenHeight - 5, this.targetX, this.targetY, true);
        this.variant = (byte) pVariant;
    }

    public SnakeTrail(Actor source, Actor target, int pVariant) {
        this.target = target;
        if (target != null) {
            this.targetX = target.posX;
            this.targetY = target.posY;
        }
        this.lifetime = 5;
        this.stepSize = 7;
        // source must be non-null, because its position is read directly.
        buildPath(source.posX, source.posY, this.targetX, this.targetY, true);
        this.variant = (byte) pVariant;
    }

    private void buildPath(int startX, int startY, int endX, int endY, boolean pIsSnake) {
        Projectile p = null;
        // Roughly one segment per 15 pixels of distance, plus a random extra.
        int len = Geometry.distance(startX, startY, endX, endY) / 15;
        len += app.chat.RandomUtil.nextInt(3);
        int branchDirection = app.chat.RandomUtil.nextInt(2);
        int MAX_ANGLE = 50;
        int MIN_ANGLE = 5;
        int BRANCH_MIN_ANGLE = 10;
        int BRANCH_MAX_ANGLE = 40;
        int s = 0;
        Projectile branch = null;
        int direction = MathUtil.angleOf(endX - startX, endY - startY);
        for (int z = 0; z < len; z++) {
            p = new Projectile();
            if (z == 0) {
                // positions are kept in thousandths of a pixel
                p.posX = startX * 1000;
                p.posY = startY * 1000;
            } else {
                Projectile prev = (Projectile) this.path.get(z - 1);
                int minV = (20 + app.chat.RandomUtil.jitter(10));
                int l;
                // The path closes on the exact end point when the previous point is within 25
                // pixels or the last iteration is reached. With len of 0 the path stays empty, and
                // with len of 1 it holds only the start point.
                if ((l = Geometry.distance(prev.posX / 1000, prev.posY / 1000, endX, endY)) < 25 || z == len - 1) {
                    p.posX = endX * 1000;
                    p.posY = endY * 1000;
                    this.path.add(p);
                    return;
                }
                int dir = direction;
                // once the accumulated deviation gets too large, steer back towards the target
                if (MathUtil.abs(s) > MAX_ANGLE) {
                    dir = s > 0 ? direction - app.chat.RandomUtil.between(MIN_ANGLE, MAX_ANGLE) : direction + app.chat.RandomUtil.between(MIN_ANGLE, MAX_ANGLE);
                } else if (z % 2 == branchDirection) {
                    dir = direction - app.chat.RandomUtil.between(MIN_ANGLE, MAX_ANGLE);
                } else {
                    dir = direction + app.chat.RandomUtil.between(MIN_ANGLE, MAX_ANGLE);
                }
                // s sums the signed deviations. For example, +30 and then +30 gives 60, which is
                // over 50, so the next step turns the other way.
                s += dir - direction;
                dir = MathUtil.normalizeAngle(dir);
                p.posX = prev.posX + (MathUtil.cos(dir) * minV);
                p.posY = prev.posY + (MathUtil.sin(dir) * minV);
                // Most points sprout a branch: the node itself goes into outline as the root,
                // followed by a chain of 3 to 7 short steps, each turned away from the main
                // heading.
                if (app.chat.RandomUtil.nextInt(6) < 5) {
                    this.outline.add(p);
                    branch = new Projectile();
                    branch = p;
                    int t = app.chat.RandomUtil.between(3, 7);
                    for (int y = 0; y < t; y++) {
                        int minVb = 5 + app.chat.RandomUtil.jitter(3);
                        int dirb = dir;
                        dirb = y % 2 == branchDirection ? dirb - app.chat.RandomUtil.between(BRANCH_MIN_ANGLE, BRANCH_MAX_ANGLE) : dirb + app.chat.RandomUtil.between(BRANCH_MIN_ANGLE, BRANCH_MAX_ANGLE);
                        dirb = MathUtil.normalizeAngle(dirb);
                        Projectile next = new Projectile();
                        next.posX = branch.posX + (MathUtil.cos(dirb) * minVb);
                        next.posY = branch.posY + (MathUtil.sin(dirb) * minVb);
                        this.outline.add(next);
                        branch = next;
                    }
                    // a posX of -1 marks the end of a branch
                    branch = new Projectile();
                    branch.posX = -1;
                    this.outline.add(branch);
                }
            }
            // Every point except the closing one is added here, whether or not it branched.
            this.path.add(p);
        }
    }

    @Override
    public final void draw(Graphics g) {
        Projectile prev;
        Projectile particle;
        switch (this.variant) {
            case 0:
                // Frames where pivotX % 5 is 2 or 4 draw nothing, so the bolt flickers during its
                // life.
                if (this.pivotX % 5 >= 2 && this.pivotX % 5 != 3) {
                    return;
                }
                // Each path segment gets light lines at y-1, y+1 and y+2 around a coloured core at
                // y, giving a band about four pixels tall.
                for (int i = 1; i < this.path.size(); i++) {
                    prev = (Projectile) this.path.get(i - 1);
                    particle = (Projectile) this.path.get(i);
                    g.setColor(0xFFF8EEEE);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000 - 1, particle.posX / 1000, particle.posY / 1000 - 1, false);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000 + 1, particle.posX / 1000, particle.posY / 1000 + 1, false);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000 + 2, particle.posX / 1000, particle.posY / 1000 + 2, false);
                    g.setColor(0xFFF8F828);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000, particle.posX / 1000, particle.posY / 1000, false);
                }
                for (int i = 1; i < this.outline.size(); i++) {
                    prev = (Projectile) this.outline.get(i - 1);
                    particle = (Projectile) this.outline.get(i);
                    // Pairs that touch a -1 marker are skipped, so one branch's tip is never
                    // joined to the next branch's root.
                    if (particle.posX != -1 && prev.posX != -1) {
                        g.setColor(0xFFF8F828);
                        g.drawLine(prev.posX / 1000, prev.posY / 1000, particle.posX / 1000, particle.posY / 1000, false);
                        g.drawLine(prev.posX / 1000, prev.posY / 1000 + 1, particle.posX / 1000, particle.posY / 1000 + 1, false);
                    }
                }
                return;
            case 1:
                // Same drawing as case 0, with a different core and branch colour; any other
                // variant draws nothing.
                if (this.pivotX % 5 >= 2 && this.pivotX % 5 != 3) {
                    return;
                }
                for (int i = 1; i < this.path.size(); i++) {
                    prev = (Projectile) this.path.get(i - 1);
                    particle = (Projectile) this.path.get(i);
                    g.setColor(0xFFF8EEEE);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000 - 1, particle.posX / 1000, particle.posY / 1000 - 1, false);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000 + 1, particle.posX / 1000, particle.posY / 1000 + 1, false);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000 + 2, particle.posX / 1000, particle.posY / 1000 + 2, false);
                    g.setColor(0xFFF828D8);
                    g.drawLine(prev.posX / 1000, prev.posY / 1000, particle.posX / 1000, particle.posY / 1000, false);
                }
                for (int i = 1; i < this.outline.size(); i++) {
                    prev = (Projectile) this.outline.get(i - 1);
                    particle = (Projectile) this.outline.get(i);
                    if (particle.posX != -1 && prev.posX != -1) {
                        g.setColor(0xFFF828D8);
                        g.drawLine(prev.posX / 1000, prev.posY / 1000, particle.posX / 1000, particle.posY / 1000, false);
                        g.drawLine(prev.posX / 1000, prev.posY / 1000 + 1, particle.posX / 1000, particle.posY / 1000 + 1, false);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void update() {
        // pivotX is the frame counter that draw also reads for flickering.
        this.pivotX++;
        if (this.pivotX >= this.lifetime) this.done = true;
        return;
    }
}
