/*
 * Converts single characters between host byte codes and two-byte completion (완성형) codes, using
 * lookup tables from IBMHostCodeTable. Single bytes are mapped by direct array index in astoeb and
 * ebtoas, and asToEm/emToAs map through a key/value pair table. mixToCom and comToMix pick a route
 * by value range: syllables go through compToComb/combToComp, which use a row-start table plus a
 * bitmap, Hanja and special symbols go through their own table searches, and the rest use offset
 * arithmetic. Every method is static and keeps no state, and many unmatched inputs fall back to
 * 0x4040 or 0xA1A1.
 */
package anylink.hostlink.conversion;

public class IBMHostCodeConversion implements IBMHostCodeTable {

	// ascll to ebcdic
	public static short astoeb(short val) {
		// Direct array index, so val must lie inside the table bounds or
		// ArrayIndexOutOfBoundsException is thrown; the callers pass unsigned byte values.
		return ASCII[val];
	}

	// ebcdic to ascii
	public static short ebtoas(short val) {
		return EBCDIC[val];
	}

	public static int asToEm(int val) {
		// EmTable is laid out as pairs: the key at an even index and its mapped value right after
		// it. The scan is linear and the first match wins.
		for (int i = 0; i < EmTable.length; i += 2) {
			if (EmTable[i] == val) {
				val = EmTable[i + 1];
				return val;
			}
		}
		val = 0x2020;   //유니코드 공백으로 치환
		return val;

	}
	
	public static int emToAs(int val) {
        // Reverse lookup: it scans only the odd (value) slots and returns the key just before the
        // match, or 0xffff when there is none.
        for (int i = 1; i < EmTable.length; i += 2) {
            if (EmTable[i] == val) {
                val = EmTable[i - 1];
                return val;
            }
        }
        val = 0xffff;
        return val;

    }

	public static int mixToCom(int value) {
		int Cf_val;
		int Ci_val, Cm_val, code = 0xA1A1;

		// 0x4040 is mapped before any range test, because the later 0x4040..0x4A82 branch would
		// otherwise send it to the special-table search.
		if( value == 0x4040 ) {
			return 0xA1A1;
		}
		// These four 0x41xx values have fixed results. Any other 0x41xx value falls through to the
		// range checks.
		if( (value & 0xff00) == 0x4100) {
			switch(value) {
			case 0x414c:
				return 0xa3fe;
			case 0x416a:
				return 0xa3de;
			case 0x418b:
				return 0xa3db;
			case 0x418c:
				return 0xa3dd;
			default:
				break;
			}
		} 
		// Offset into alph2_e2a, e.g. 0x4241 reads index 1.
		if( value >= 0x4240 && value <= 0x42F9)
			return (int)(alph2_e2a[value - 0x4240]);
		else if( value >= 0x8441 && value <= 0xD3BD) {

			// Inside this range the value is read as bit fields: bit 15 set, bits 10-14 initial,
			// bits 5-9 medial, bits 0-4 final. This mask matches a medial field of 2 and a final
			// field of 1, so only the initial is filled. For example 0x8841 gives field 2, so
			// Ci_val is 0 and the result is stand2_Ci[0].
			if( (value & 0x83ff) == 0x8041) {  // Cic(첫가)
				if( (Ci_val = ((value & 0x7c00) >> 10) - 2) < 19 && Ci_val >= 0) {
					return stand2_Ci[Ci_val];
				} else {
					return 0xA1A1;
				}
			}
			// Matches an initial field of 1 and a final field of 1, so only the medial is filled.
			// The medial field minus 3 must fall in 0..26.
			if( (value & 0xfc1f) == 0x8401) {  // V(가운데)
				if( (Cm_val = ((value & 0x03e0) >> 5) - 3) < 27 && Cm_val >= 0) {
					return stand2_V[Cm_val];
				} else {
					return 0xA1A1;
				}
			}
			// Matches an initial field of 1 and a medial field of 2, so only the final is filled.
			// The final field minus 2 must fall in 0..27.
			if( (value & 0xffe0) == 0x8440) {  // Cf(끝)
				if( (Cf_val = (value & 0x1f) - 2) < 28 && Cf_val >= 0) {
					return stand2_Cf[Cf_val];
				} else {
					return 0xA1A1;
				}
			}

			// A full syllable is accepted only if combToComp lands in the 0xb0a1..0xc8fe
			// completion syllable block.
			if( (code = combToComp(value)) >= 0xb0a1 && code <= 0xc8fe) {
				return (code);
			} else {
				return 0xA1A1;
			}
		} else if( value >= 0x5041 && value <= 0x6C45) {
			return ebtoas_hanja(value);
		} else if( value >= 0x4040 && value <= 0x4A82) {
			return ebtoas_special(value);
		} 

		//54-101한국특수문자
		switch(value & 0x4f00) {
		case 0x4100:
			if (value < 0x4141)
				break;
			if (value <= 0x418a) {
				if (value <= 0x4170) {
					if (value <= 0x414c) {
						if (value == 0x414c) {
							code = 0xa3fe;
							break;
						}
						code = value - 0x4141 + 0xa1a2;
						break;
					}
					if (value <= 0x4169) {
						if (value == 0x4169)
							break;
						code = value - 0x4141 + 0xa1a2;
						break;
					}
					if (value <= 0x416c) {
						code = value - 0x4141 + 0xa1a2;
						break;
					}
					if (value == 0x4170) {
						code = 0xa7a6;
						break;
					}
					code = value - 0x416d + 0xa7a2;
					break;
				}
				if (value <= 0x4173) {
					code = value - 0x4171 + 0xa7ae;
					break;
				}
				if (value <= 0x4175) {
					code = value - 0x4174 + 0xa7b7;
					break;
				}
				code = value - 0x4141 + 0xa1a2;
				break;
			}
			if (value <= 0x4190) {
				if (value <= 0x418c) {
					if (value == 0x418b) {
						code = 0xa3db;
						break;
					}
					code = 0xa3dd;
					break;
				}
				if (value == 0x4190) {
					code = 0xa1ca;
					break;
				}
				code = value - 0x418d + 0xa1c1;
				break;
			}
			if (value <= 0x419d) {
				if (value <= 0x4199) {
					code = value - 0x4191 + 0xa1ce;
					break;
				}
				code = value - 0x419a + 0xa1ec;
			}
			break;
		case 0x4300:
			if (value >= 0x4341 && value <= 0x436a)
				code = value - 0x4341 + 0xa4d5;
			break;
		case 0x4400:
			if (value >= 0x4441 && value <= 0x4493)
				code = value - 0x4441 + 0xaaa1; 
			break;
		case 0x4500:
			if (value >= 0x4541 && value <= 0x4596)
				code = value - 0x4541 + 0xaba1; 
			break;
		case 0x4600:
			if (value < 0x4641)
				break;
			if (value <= 0x464a) {
				code = value - 0x4641 + 0xa5a1;
				break;
			}
			if (value <= 0x1234) {
				if (value != 0x4660) {
					code = value - 0x4650 + 0xa5b0;
					break;
				}
				if (value <= 0x4678) {
					code = value - 0x4661 + 0xa5c1;
					break;
				}
				if (value <= 0x4698)
					code = value - 0x4681 + 0xa5e1;
			}
			break;
		case 0x4700:
			if (value >= 0x4741 && value <= 0x4784)
				code = value - 0x4741 + 0xa6a1;
			break;
		case 0x4800:
			if (value < 0x4841)
				break;
			if (value <= 0x4843) {
				if (value == 0x4841) {
					code = 0xa7a1;
					break;
				}
				if (value == 0x4842) {
					code = 0xa7a5;
					break;
				}
				code = 0xa7a7;
				break;
			}
			if (value <= 0x484f) {
				if (value <= 0x4849) {
					code = value - 0x4844 + 0xa7a8;
					break;
				}
				code = value - 0x484a + 0xa7b1;
				break;
			}
			if (value <= 0x4886)
				code = value - 0x4850 + 0xa7b9;
			break;
		case 0x4900:
			if (value < 0x4941)
				break;
			if (value <= 0x494e) {
				code = value - 0x4941 + 0xa1f0;
				break;
			}
			if (value <= 0x4994)
				code = value - 0x494f + 0xa2a1;
			break;
		case 0x4A00:
			if (value < 0x4a41)
				break;
			if (value <= 0x4a61) {
				code = value - 0x4a41 + 0xaca1;
				break;
			}
			if (value <= 0x4a82)
				code = value - 0x4a62 + 0xacd1;
			break;
		case 0x4B00:
			if (value < 0x4b41)
				break;
			if (value <= 0x4b9e) {
				code = value - 0x4b41 + 0xa8a1;
				break;
			}
			if (value <= 0x4bfd)
				code = value - 0x4ba0 + 0xa9a1;
			break;
		default:
			break;
		}

		return code;

	}

	public static int comToMix(int value) {

		// Returned unchanged when the switch finds no block for the value.
		int code = 0x4040;

		if( value == 0xa1a1) {  // SPACE KEY
			return 0x4040;
		} else if( value >= 0xA3A1 && value <= 0xA3FE) {    // Alphabet, Number
			return (int)(alph2_a2e[value - 0xA3A1]);
		} else if( value >= 0xA4A1 && value <= 0xA4D3) {   // 주요기호
			return (int)(stand2_a2e[value - 0xA4A1]);
		} else if( value >= 0xb0a1 && value <= 0xc8fe) {
			return (compToComb(value));
		} else if( value >= 0xCAA1 && value <= 0xFDFE) {
			return (astoeb_hanja(value));
		} else if( value >= 0xA1a1 && value <= 0xACFE) {
			return (astoeb_special(value));
		} 

		//54-101한국특수문자
		switch(value & 0x0f00) {
		case 0x0100:
			if (value <= 0xa1c9) {
				if (value <= 0xa1c0) {
					if (value == 0xa1ad) {
						code = 0x42a1;
						break;
					}
					code = value - 0xa1a2 + 0x4141;
					break;
				}
				if (value <= 0xa1c3) {
					code = value - 0xa1c1 + 0x418d;
					break;
				}
				code = value - 0xa1c4 + 0x4163;
				break;
			}
			if (value <= 0xa1d6) {
				if (value >= 0xa1ce) {
					code = value - 0xa1ce + 0x4191;
					break;
				}
				if (value == 0xa1ca) {
					code = 0x4190;
					break;
				}
				if (value == 0xa1cb) {
					code = 0x424a;
					break;
				}
				code = value - 0xa1cc + 0x416b;
				break;
			}
			if (value <= 0xa1ef) {
				if (value <= 0xa1eb) {
					code = value - 0xa1d7 + 0x4176;
					break;
				}
				code = value - 0xa1ec + 0x419a;
				break;
			}
			if (value == 0xa1fe) {
				code = 0x425f;
				break;
			}
			code = value - 0xa1f0 + 0x4941;
			break;
		case 0x0200:
			if (value <= 0xa2e5)
				code = value - 0xa2a1 + 0x494f;
			break;
		case 0x0400:
			if (value == 0xa4d4) {
				code = 0x8441;
				break;
			}
			code = value - 0xa4d5 + 0x4341;
			break;
		case 0x0500:
			if (value <= 0xa5aa) {
				code = value - 0xa5a1 + 0x4641;
				break;
			}
			if (value <= 0xa5b9) {
				code = value - 0xa5b0 + 0x4650;
				break;
			}
			if (value <= 0xa5d8) {
				code = value - 0xa5c1 + 0x4661;
				break;
			}
			if (value <= 0xa5f8)
				code = value - 0xa5e1 + 0x4681;
			break;
		case 0x0600:
			if (value <= 0xa6e4)
				code = value - 0xa6a1 + 0x4741;
			break;
		case 0x0700:
			if (value <= 0xa7b6) {
				if (value <= 0xa7ad) {
					if (value <= 0xa7a4) {
						if (value <= 0xa7a2) {
							if (value == 0xa7a2) {
								code = 0x416d;
								break;
							}
							code = 0x4841;
							break;
						}
						code = value - 0xa7a3 + 0x416e;
						break;
					}
					if (value <= 0xa7a6) {
						if (value == 0xa7a6) {
							code = 0x4170;
							break;
						}
						code = 0x4842;
						break;
					}
					if (value == 0xa7a7) {
						code = 0x4843;
						break;
					}
					code = value - 0xa7a8 + 0x4844;
					break;
				}
				if (value <= 0xa7b0) {
					code = value - 0xa7ae + 0x4171;
					break;
				}
				code = value - 0xa7b1 + 0x484a;
				break;
			}
			if (value <= 0xa7b8) {
				code = value - 0xa7b7 + 0x4174;
				break;
			}
			if (value <= 0xa7ef)
				code = value - 0xa7b9 + 0x4850;
			break;
		case 0x0800:
			if (value == 0xa8a5 && value == 0xa8a7 && value == 0xa8b0)
				break;
			code = value - 0xa8a1 + 0x4b41;
			break;
		case 0x0900:
			code = value - 0xa9a1 + 0x4ba0;
			break;
		case 0x0A00:
			if (value <= 0xaaf3)
				code = value - 0xaaa1 + 0x4441;
			break;
		case 0x0B00:
			if (value <= 0xabf6)
				code = value - 0xaba1 + 0x4541;
			break;
		case 0x0C00:
			if (value <= 0xacc1) {
				code = value - 0xaca1 + 0x4a41;
				break;
			}
			if (value <= 0xacd0 || value > 0xacf1)
				break;
			code = value - 0xacd1 + 0x4a62;
			break;
		default:
			break;
		}
		return code;
	}


	/**
	 * Converts a completion syllable to a combination code. Row cc of cmp_srchtbl is found by a
	 * binary search on column 0, and that row gives the initial. The first column in the row that
	 * starts after comp2 sets the medial column, stepping back past zero entries. The offset from
	 * that column's start selects a set bit in cmp_bitmap, and the bit's position gives the final.
	 * The result packs final, ibm_v[medial] and cc+2 into bits 0-4, 5-9 and 10-14, with bit 15
	 * set.
	 */
	public  static int compToComb(int comp2) {
		int ii, jj;
		int cc, mm;
		int ee, rr, dd;
		long bb;
		int cnt;
		int V_val = 0, Cf_val = 0;
		int value = 0;

		//  완성형 --> 조합형 table search
		ii = 0x00;
		jj = 18;
		cc = (ii + jj)/2;
		while(ii < jj) {
			if( comp2 < cmp_srchtbl[cc][0] ) {
				jj = cc - 1;
			} else if( comp2 < cmp_srchtbl[cc+1][0]) { // =={테이블 해당위치}
				break;
			} else {
				ii = cc + 1;
			}
			cc = (ii + jj)/2;
		}
		//   some Ci_val match ---> find V_val <------------------------
		V_val = 0x01;
		while(true) {
			if( comp2 < cmp_srchtbl[cc][V_val]) {
				while( cmp_srchtbl[cc][--V_val] == 0) ;
				break;
			}
			if( V_val == 20)
				break;
			V_val++;
		}

		dd = comp2 - cmp_srchtbl[cc][V_val];
		mm = cmp_srchtbl[cc][V_val] & 0x00ff;
		// Completion codes use only low bytes 0xa1..0xfe in each row, so crossing a row boundary
		// skips 0xa2 raw values. For example, start 0xb0fd and comp2 0xb1a1 give dd 0xa4, which
		// becomes 2.
		if((mm + dd) > 0x00fe) {
			dd = dd - 0x00a2;
		}
		ii = -1;  // 끝을 구함;
		// The mask keeps the table entry as an unsigned 32-bit bit set.
		bb = (long)cmp_bitmap[cc][V_val] & 0x00000000ffffffff;
		cnt = -1;
		// Stops at the (dd+1)-th set bit. For bitmap 0b1011 and dd 1, the set bits are at 0, 1 and
		// 3, so ii ends at 1.
		while(cnt < dd) {
			if((bb & 0x01) != 0)
				++cnt;
			bb >>= 1;
			++ii;
		}
		Cf_val = ii;  //끝을 가져온다.
		value = value | Cf_val;
		rr = 0x20;
		// Multiplying by 0x20 places ibm_v[V_val] in bits 5-9.
		ee = rr * ibm_v[V_val];
		value = value | ee;
		// Multiplying by 0x0400 places the row plus 2 in bits 10-14, the inverse of the minus 2 in
		// combToComp.
		ee = ( cc + 0x02) * 0x0400;
		value = value | ee;
		value = value | 0x8000;
		return(value);
	}

	/**
	 * Inverse of compToComb. It unpacks the three fields, finds the medial column whose ibm_v
	 * entry equals the medial field, and counts the set bitmap bits below the final position. That
	 * count is added to the column's start code.
	 */
	public static int combToComp(int comb2) {
		int ii;
		int cnt;
		int mm;
		long bb;
		int Ci_val, V_val, Cf_val, comp2;
		Ci_val = ((comb2 & 0x00007fff) >> 10) - 2;
		V_val = ((comb2 & 0x000003ff) >> 5) - 0;
		for( ii = 0; ii < ibm_v.length; ii++ )
			if( ibm_v[ii] == V_val )
				break;
		V_val = ii;
		Cf_val = comb2 & 0x0000001f;
		comp2 = cmp_srchtbl[Ci_val][V_val];
		bb = (long)cmp_bitmap[Ci_val][V_val] & 0x00000000ffffffff;
		cnt = 0x0000;
		// find cf count
		for( ii = 0; ii < Cf_val; ii++ ) {
			if( (bb & 0x01) != 0 )
				++cnt;
			bb >>= 1;
		}
		mm = cmp_srchtbl[Ci_val][V_val] & 0x00ff;
		// Wraps into the next row at 0xa1. For example, start 0xb0fd plus count 2 gives 0xb100 +
		// 0xa1 + (0xfd + 2 - 0xff) = 0xb1a1.
		if((mm + cnt) > 0x00fe) {

			comp2 = 0xff00 & comp2;
			comp2 = comp2 + 0x01a1;
			comp2 = comp2 + mm + cnt;
			comp2 = comp2 - 0x00ff;
		} else {
			comp2 = comp2 + cnt;
		}
		return(comp2);

	}

	/**
	 * KSIBMCHN holds 94 entries per row. The index is (low - 0xa1) + (high - 0xca) * 94, so 0xCBA3
	 * gives 2 + 94 = 96. The byte arithmetic wraps modulo 256, so the subtractions still yield
	 * these offsets.
	 */
	public static int astoeb_hanja(int code) {
		byte	hibyte, lobyte;
		int	index;

		hibyte = (byte)(code >> 8 & 0xff);
		lobyte = (byte)(code & 0xff);
		index = 0;
		lobyte -= 161;

		index = lobyte;

		if (hibyte > 253) return 0x4040;

		hibyte -= 202;
		code = hibyte;
		code *= 94;

		index += code;
		// An index outside KSIBMCHN is caught here and turned into 0x4040.
		try {
			code = KSIBMCHN[index];
		} catch (Exception e) {
			System.out.println("EBCDIC Hanja Not Found, so make IBM_SPACE");
			return 0x4040;
		}
		return code;

	}

	/**
	 * Same indexing as astoeb_hanja, but rows count from 0xa1 in KSIBMSPC, so 0xA2A3 gives index
	 * 96.
	 */
	public static int astoeb_special(int code) {
		byte	hibyte, lobyte;
		int	index;

		hibyte = (byte)(code >> 8 & 0xff);
		lobyte = (byte)(code & 0xff);
		index = 0;
		lobyte -= 161;

		index = lobyte;
		try {
			hibyte -= 161;
			code = hibyte;
			code *= 94;

			index += code;

			code = KSIBMSPC[index];
		} catch (Exception e) {
			System.out.println("EBCDIC Special Not Found , so make IBM_SPACE");
			return 0x4040;
		}
		return code; 
	}


	/**
	 * Searches KSIBMSPC linearly and rebuilds the code as index + (index / 94) * 162 + 0xa1a1,
	 * where 162 is 256 minus 94. For example, index 96 gives 96 + 162 + 0xa1a1 = 0xa2a3.
	 */
	public static int ebtoas_special(int code) {

		int         index;

		index = 0;
		try {
			for ( index = 0; index < KSIBMSPC.length; index++ ) {
				if ( code == KSIBMSPC[index] ) {
					code = 0;
					if ( index != 0 ) {
						code = index / 94;
						code = index + code * 162;
					}
					break;
				}
			}

			// After a miss, 0x426a has its own result and every other value becomes 0xA1A1.
			if ( index >= KSIBMSPC.length && code == 0x426a )
				return 0xa3fc;
			if ( index >= KSIBMSPC.length)
				return 0xA1A1;

		} catch (Exception e) {
			System.out.println("ASCII Special Not Found , so make KSC_SPACE");
			return 0xA1A1;
		}
		code += 0xa1a1;
		return code;

	}


	/**
	 * The high byte minus 0x50, doubled, selects a pair of IBMKSCHN_INDEX entries that bound the
	 * slice of KSIBMCHN to search. For example, 0x5141 searches from IBMKSCHN_INDEX[2] up to
	 * IBMKSCHN_INDEX[3]. A hit is rebuilt as in ebtoas_special but based at 0xcaa1.
	 */
	public  static int ebtoas_hanja(int code) {

		int         index, top;

		index = 0;
		byte hibyte = (byte)(code >> 8 & 0xff);
		hibyte -= 0x50;
		int hiInt = hibyte;
		hiInt <<= 1;
		hibyte = (byte)hiInt;

		index = IBMKSCHN_INDEX[hibyte];
		top = IBMKSCHN_INDEX[hibyte + 1];

		try {
			for ( ; index < top; index++) {
				if ( code == KSIBMCHN[index] ) {
					code = 0;
					if ( index != 0 ) {
						code = index / 94;
						code = index + code * 162;
					}
					break;
				}
			}
			if ( index >= top )
				return 0xA1A1;
		} catch (Exception e) {
			System.out.println("ASCII Hanja Not Found , so make KSC_SPACE");
			return 0xA1A1;
		}
		code += 0xcaa1;
		return code;

	}

}
