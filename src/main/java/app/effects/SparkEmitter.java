/*
 * Emits short vertical line sparks that rise from the last position given to draw and fade out by
 * age, until a wall-clock end time passes. update spawns a few sparks on even game ticks near
 * drawX, drawY, moves every spark and drops those past their lifetime; draw paints them from the
 * palette row chosen by colorType and then stores the position that the next update spawns at.
 * Calling update before the first draw spawns sparks at 0, 0.
 */
package app.effects;

import app.chat.RandomUtil;
import app.session.Game;
import core.Clock;
import core.Graphics;
import core.ObjectList;

public final class SparkEmitter {
    private boolean running = false;
    public boolean finished = false;
    private int colorIndex;
    private int spawnTimer;
    private int originX, originY;
    private int drawX, drawY;
    private long endTime;
    private ObjectList sparks;
    /**
     * One row per colour type (colorType must be 0 to 5); each spark picks one of the row's three
     * colours.
     */
    private int[][] palette = {
            {-466912, -479160, -1},
            {-9732096, -4133256, -1},
            {-433415, -2651656, -1},
            {-16125704, -16125704, -1},
            {-195323, -866361, -1},
            {-34816, -34816, -1}
    };

    public SparkEmitter(int colorType, long endTime) {
        sparks = new ObjectList();
        this.colorIndex = colorType;
        this.originX = 0;
        this.originY = 0;
        this.spawnTimer = RandomUtil.nextInt(9);
        running = true;
        this.endTime = endTime;
    }

    public final void draw(Graphics g, int drawX, int drawY) {
        // Sparks hold absolute coordinates, so drawX and drawY only set where the next sparks
        // spawn.
        for (int i = sparks.size() - 1; i >= 0; i--) {
            Spark spark;
            if ((spark = (Spark) sparks.get(i)) != null) {
                g.setColor(palette[colorIndex][spark.colorIndex]);
                g.drawLine(spark.x, spark.y, spark.endX, spark.endY, false);
                if (spark.tail) {
                    g.drawLine(spark.x + 1, spark.y, spark.endX + 1, spark.endY, false);
                }
            }
        }

        this.drawX = drawX;
        this.drawY = drawY;
    }

    public final void update() {
        if (Game.tick % 2 == 0) {
            int count = RandomUtil.between(1, 4);
            for (int i = 0; i < count; i++) {
                Spark spark = new Spark();
                int len;
                int velY;
                // The length picks the speed and lifetime: short sparks rise 2 pixels for 16 ticks
                // (32 pixels), medium ones 4 for 12 (48) and long ones 5 for 9 (45).
                if ((len = RandomUtil.between(3, 12)) <= 5) {
                    velY = 2;
                    spark.lifetime = 16;
                } else if (len <= 8) {
                    velY = 4;
                    spark.lifetime = 12;
                } else {
                    velY = 5;
                    spark.lifetime = 9;
                }
                // One spark in five gets a tail.
                spark.tail = RandomUtil.nextInt(5) == 0;

                int x = this.drawX + RandomUtil.jitter(15);
                int y = this.drawY - RandomUtil.jitter(10);
                spark.x = x;
                spark.y = y;
                spark.endX = x;
                spark.endY = y - len;
                spark.velX = 0;
                spark.velY = -velY;
                spark.colorIndex = RandomUtil.nextInt(3);
                this.sparks.add(spark);
            }
        }
        for (int i = 0; i < this.sparks.size(); i++) {
            Spark spark = (Spark) this.sparks.get(i);

            spark.x += spark.velX;
            spark.endX += spark.velX;
            spark.y += spark.velY;
            spark.endY += spark.velY;
            spark.age++;
            if (spark.age >= spark.lifetime) {
                // Removal shifts the list down, so i is stepped back to avoid skipping the next
                // spark.
                this.sparks.remove(spark);
                --i;
            }
        }
        // Finishing depends on Clock.now passing endTime rather than on the game tick, and sparks
        // already alive stop with it.
        if (this.endTime - Clock.now() < 0) {
            this.finished = true;
        }
    }
}
