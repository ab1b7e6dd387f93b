/*
 * A tag game named pass-the-bomb, which takes all of its rules, timing and messages from TagGame.
 */
package com.talvavan.havenrealms.games.games;

public class PassTheBombGame extends TagGame {

    public PassTheBombGame(TagGame clone) {
        super(clone);
    }

    public PassTheBombGame(Integer minPlayers, Integer maxPlayers, Integer gameTime, String board) {
        super(minPlayers, maxPlayers, gameTime, board);
        setName("pass-the-bomb");
    }

}
