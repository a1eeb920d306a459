package com.belvilio.effectX.salmon.SalmonVideoPanel;

import com.belvilio.effectX.salmon.SalmonVideoPanelFixed.SalmonVideoPanelFixed;

public class SalmonVideoPanel extends SalmonVideoPanelFixed {
	
}
