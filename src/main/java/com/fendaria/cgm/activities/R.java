package com.fendaria.cgm.activities;

public final class R {

}
