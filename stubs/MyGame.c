/* Stand-in for the game's native library libMyGame.so (the Cocos2d-x C++ game), which MagicBubble
 * loads with System.loadLibrary("MyGame"). No game runs here: the library is empty. */
