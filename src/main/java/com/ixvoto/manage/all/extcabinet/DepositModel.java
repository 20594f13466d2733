package com.ixvoto.manage.all.extcabinet;

import java.io.Serializable;

public class DepositModel implements Serializable {
}
