package com.dorridex.fighter;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;

public class LevelsTest {

    @Test
    public void theNextBlockLoadsWhenTheTimeIsUpAndTheGameEndsAfterTheLast() throws Exception {
        InputStream in = getClass().getResourceAsStream("/lvl.ini");
        String[] lines = new Scanner(in).useDelimiter("\\A").next().split("\r\n");
        Phone.startToMenu();
        Phone.newGame();
        for (int block = 1; block < lines.length / 7; block++) {
            final Object[] enemies = (Object[]) Phone.get("enemies");
            Phone.set("startTime", System.currentTimeMillis() - 60000);
            Phone.waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    Object[] now = (Object[]) Phone.get("enemies");
                    return now != enemies && now != null && now[now.length - 1] != null;
                }
            });
            assertEquals(Integer.parseInt(lines[block * 7]), ((Object[]) Phone.get("enemies")).length);
            assertEquals(lines[block * 7 + 3], Phone.get("levelBgName"));
            assertEquals(Integer.parseInt(lines[block * 7 + 2]), Phone.getInt("missileCount"));
            assertEquals(lines[block * 7 + 4], Phone.get("levelEnemyName"));
            assertEquals(true, Phone.get("running"));
            Phone.hideEnemies();
        }
        Phone.set("startTime", System.currentTimeMillis() - 60000);
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.shows("New Game", 0, 0xFFFFFF, 0);
            }
        });
        assertEquals(false, Phone.get("running"));
    }
}
