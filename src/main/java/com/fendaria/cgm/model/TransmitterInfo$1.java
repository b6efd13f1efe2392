package com.fendaria.cgm.model;
