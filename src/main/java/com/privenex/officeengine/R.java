package com.privenex.officeengine;

public final class R
{
	public static final class string
	{
		public static final int engine_version = 2131298789;
	};
};
