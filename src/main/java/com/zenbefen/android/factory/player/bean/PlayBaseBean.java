package com.zenbefen.android.factory.player.bean;

import java.io.Serializable;

public class PlayBaseBean implements Serializable {
}
