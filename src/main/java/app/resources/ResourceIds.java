/*
 * Defines two sets of public static data and no methods: ATTR_INDEX constants holding small
 * zero-based positions (0 to 64) and STYLEABLE arrays holding int ids. A caller reads one id by
 * indexing an array with a constant; for example STYLEABLE_001[ATTR_INDEX_011] is
 * STYLEABLE_001[12], which is 2130968998. Nothing in the class ties a given constant to a given
 * array, so the code that uses them keeps each pairing. The arrays are created once, when the
 * class is initialized, and all readers share those same instances. Because a position depends on
 * order, adding, removing or reordering ids in an array changes which id each index reaches.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the attribute indices within them.
 */
public final class ResourceIds {
    /**
     * Each ATTR_INDEX field is a public static final int set from a literal, which makes it a
     * constant variable. javac copies its value into every class that reads it, so if a value here
     * changes, those classes must be recompiled or they keep the old number. Reading one of these
     * constants does not initialize ResourceIds. The first read of any STYLEABLE field does
     * initialize it, and that builds all the arrays at once.
     */
    public static final int ATTR_INDEX_001 = 2;

    /**
     * Position 0 is the first entry and is in range for every array here with at least one
     * element. STYLEABLE_004 is empty, so even index 0 applied to it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_INDEX_002 = 0;

    public static final int ATTR_INDEX_003 = 4;

    /**
     * Equal values among these constants are normal: ATTR_INDEX_001 and ATTR_INDEX_004 are both 2,
     * because each is a position within the array it is paired with. Two constants with the same
     * value can reach different ids, and one id can be reached through different values in
     * different arrays.
     */
    public static final int ATTR_INDEX_004 = 2;

    /**
     * An index n is in range only for an array with at least n + 1 entries. Here 11 needs 12 or
     * more. STYLEABLE_001 has 29 entries (positions 0 to 28) and accepts it. STYLEABLE_005 has 6
     * and would throw ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_INDEX_005 = 11;

    public static final int ATTR_INDEX_006 = 3;

    public static final int ATTR_INDEX_007 = 1;

    public static final int ATTR_INDEX_008 = 5;

    public static final int ATTR_INDEX_009 = 0;

    public static final int ATTR_INDEX_010 = 3;

    /**
     * Traced through STYLEABLE_001, counting from 0: positions 0 to 2 are 2130968659, 2130968667
     * and 2130968668. Positions 3 to 8 are 2130968887 through 2130968892, and positions 9 to 11
     * are 2130968933, 2130968963 and 2130968964. So 12 reaches 2130968998, and 13 would reach
     * 2130969126.
     */
    public static final int ATTR_INDEX_011 = 12;

    public static final int ATTR_INDEX_012 = 0;

    public static final int ATTR_INDEX_013 = 4;

    public static final int ATTR_INDEX_014 = 0;

    public static final int ATTR_INDEX_015 = 6;

    public static final int ATTR_INDEX_016 = 4;

    /**
     * Value 13 needs an array with 14 or more entries. STYLEABLE_001 (29 entries) and
     * STYLEABLE_018 (127 entries) can take it. STYLEABLE_007 (8 entries) and STYLEABLE_019 (12
     * entries) cannot; either would throw.
     */
    public static final int ATTR_INDEX_017 = 13;

    public static final int ATTR_INDEX_018 = 1;

    public static final int ATTR_INDEX_019 = 5;

    public static final int ATTR_INDEX_020 = 0;

    public static final int ATTR_INDEX_021 = 10;

    public static final int ATTR_INDEX_022 = 5;

    public static final int ATTR_INDEX_023 = 14;

    public static final int ATTR_INDEX_024 = 2;

    public static final int ATTR_INDEX_025 = 0;

    public static final int ATTR_INDEX_026 = 6;

    public static final int ATTR_INDEX_027 = 1;

    public static final int ATTR_INDEX_028 = 0;

    public static final int ATTR_INDEX_029 = 11;

    public static final int ATTR_INDEX_030 = 6;

    /**
     * Position 15 is the last usable one in any 16-entry array. In STYLEABLE_121 it holds
     * 2130969963. Index 16 would run one past that array's end.
     */
    public static final int ATTR_INDEX_031 = 15;

    public static final int ATTR_INDEX_032 = 1;

    public static final int ATTR_INDEX_033 = 7;

    public static final int ATTR_INDEX_034 = 2;

    public static final int ATTR_INDEX_035 = 1;

    public static final int ATTR_INDEX_036 = 7;

    public static final int ATTR_INDEX_037 = 16;

    public static final int ATTR_INDEX_038 = 2;

    public static final int ATTR_INDEX_039 = 8;

    public static final int ATTR_INDEX_040 = 2;

    public static final int ATTR_INDEX_041 = 0;

    public static final int ATTR_INDEX_042 = 8;

    public static final int ATTR_INDEX_043 = 17;

    public static final int ATTR_INDEX_044 = 3;

    public static final int ATTR_INDEX_045 = 9;

    public static final int ATTR_INDEX_046 = 3;

    public static final int ATTR_INDEX_047 = 1;

    public static final int ATTR_INDEX_048 = 0;

    public static final int ATTR_INDEX_049 = 9;

    /**
     * Value 18 needs 19 entries, which is exactly the length of STYLEABLE_023. There 18 names the
     * final entry, 2130969647. Appending to that array would keep 18 valid, but inserting an id in
     * the middle would move 2130969647 to position 19.
     */
    public static final int ATTR_INDEX_050 = 18;

    public static final int ATTR_INDEX_051 = 4;

    public static final int ATTR_INDEX_052 = 10;

    public static final int ATTR_INDEX_053 = 4;

    public static final int ATTR_INDEX_054 = 10;

    public static final int ATTR_INDEX_055 = 19;

    public static final int ATTR_INDEX_056 = 5;

    public static final int ATTR_INDEX_057 = 11;

    public static final int ATTR_INDEX_058 = 5;

    public static final int ATTR_INDEX_059 = 0;

    public static final int ATTR_INDEX_060 = 11;

    public static final int ATTR_INDEX_061 = 20;

    public static final int ATTR_INDEX_062 = 6;

    public static final int ATTR_INDEX_063 = 12;

    public static final int ATTR_INDEX_064 = 6;

    public static final int ATTR_INDEX_065 = 1;

    public static final int ATTR_INDEX_066 = 0;

    public static final int ATTR_INDEX_067 = 12;

    public static final int ATTR_INDEX_068 = 21;

    public static final int ATTR_INDEX_069 = 7;

    public static final int ATTR_INDEX_070 = 13;

    public static final int ATTR_INDEX_071 = 7;

    public static final int ATTR_INDEX_072 = 2;

    public static final int ATTR_INDEX_073 = 1;

    public static final int ATTR_INDEX_074 = 13;

    public static final int ATTR_INDEX_075 = 22;

    public static final int ATTR_INDEX_076 = 8;

    public static final int ATTR_INDEX_077 = 14;

    public static final int ATTR_INDEX_078 = 8;

    public static final int ATTR_INDEX_079 = 3;

    public static final int ATTR_INDEX_080 = 2;

    public static final int ATTR_INDEX_081 = 14;

    public static final int ATTR_INDEX_082 = 23;

    public static final int ATTR_INDEX_083 = 9;

    public static final int ATTR_INDEX_084 = 15;

    public static final int ATTR_INDEX_085 = 9;

    public static final int ATTR_INDEX_086 = 3;

    public static final int ATTR_INDEX_087 = 15;

    /**
     * Position 24 lies inside STYLEABLE_001, where it holds 2130969586, the entry just after
     * 2130969585. It lies outside STYLEABLE_017, which has 22 entries and so ends at position 21.
     */
    public static final int ATTR_INDEX_088 = 24;

    public static final int ATTR_INDEX_089 = 10;

    public static final int ATTR_INDEX_090 = 16;

    public static final int ATTR_INDEX_091 = 10;

    public static final int ATTR_INDEX_092 = 0;

    public static final int ATTR_INDEX_093 = 4;

    public static final int ATTR_INDEX_094 = 16;

    public static final int ATTR_INDEX_095 = 25;

    public static final int ATTR_INDEX_096 = 11;

    public static final int ATTR_INDEX_097 = 17;

    public static final int ATTR_INDEX_098 = 11;

    public static final int ATTR_INDEX_099 = 1;

    public static final int ATTR_INDEX_100 = 5;

    public static final int ATTR_INDEX_101 = 17;

    public static final int ATTR_INDEX_102 = 26;

    public static final int ATTR_INDEX_103 = 18;

    public static final int ATTR_INDEX_104 = 12;

    public static final int ATTR_INDEX_105 = 6;

    public static final int ATTR_INDEX_106 = 18;

    public static final int ATTR_INDEX_107 = 27;

    public static final int ATTR_INDEX_108 = 1;

    public static final int ATTR_INDEX_109 = 19;

    public static final int ATTR_INDEX_110 = 13;

    public static final int ATTR_INDEX_111 = 0;

    public static final int ATTR_INDEX_112 = 7;

    public static final int ATTR_INDEX_113 = 19;

    public static final int ATTR_INDEX_114 = 28;

    public static final int ATTR_INDEX_115 = 2;

    public static final int ATTR_INDEX_116 = 20;

    public static final int ATTR_INDEX_117 = 14;

    public static final int ATTR_INDEX_118 = 1;

    public static final int ATTR_INDEX_119 = 8;

    public static final int ATTR_INDEX_120 = 20;

    public static final int ATTR_INDEX_121 = 29;

    public static final int ATTR_INDEX_122 = 3;

    public static final int ATTR_INDEX_123 = 21;

    public static final int ATTR_INDEX_124 = 15;

    public static final int ATTR_INDEX_125 = 9;

    public static final int ATTR_INDEX_126 = 21;

    /**
     * A length of 30 gives positions 0 to 29, so 30 itself is out of range for STYLEABLE_125
     * (exactly 30 entries). It is also out of range for STYLEABLE_001, whose last position is 28.
     * Only the longer arrays, such as STYLEABLE_018, STYLEABLE_035 or STYLEABLE_123, can take it.
     */
    public static final int ATTR_INDEX_127 = 30;

    public static final int ATTR_INDEX_128 = 4;

    public static final int ATTR_INDEX_129 = 22;

    public static final int ATTR_INDEX_130 = 16;

    public static final int ATTR_INDEX_131 = 0;

    public static final int ATTR_INDEX_132 = 22;

    public static final int ATTR_INDEX_133 = 31;

    public static final int ATTR_INDEX_134 = 5;

    public static final int ATTR_INDEX_135 = 23;

    public static final int ATTR_INDEX_136 = 0;

    public static final int ATTR_INDEX_137 = 19;

    public static final int ATTR_INDEX_138 = 1;

    public static final int ATTR_INDEX_139 = 0;

    public static final int ATTR_INDEX_140 = 23;

    public static final int ATTR_INDEX_141 = 32;

    public static final int ATTR_INDEX_142 = 6;

    public static final int ATTR_INDEX_143 = 24;

    public static final int ATTR_INDEX_144 = 1;

    public static final int ATTR_INDEX_145 = 20;

    public static final int ATTR_INDEX_146 = 2;

    public static final int ATTR_INDEX_147 = 1;

    public static final int ATTR_INDEX_148 = 24;

    public static final int ATTR_INDEX_149 = 33;

    public static final int ATTR_INDEX_150 = 7;

    public static final int ATTR_INDEX_151 = 25;

    public static final int ATTR_INDEX_152 = 2;

    public static final int ATTR_INDEX_153 = 25;

    public static final int ATTR_INDEX_154 = 34;

    public static final int ATTR_INDEX_155 = 8;

    public static final int ATTR_INDEX_156 = 26;

    public static final int ATTR_INDEX_157 = 0;

    public static final int ATTR_INDEX_158 = 0;

    public static final int ATTR_INDEX_159 = 3;

    public static final int ATTR_INDEX_160 = 35;

    public static final int ATTR_INDEX_161 = 27;

    public static final int ATTR_INDEX_162 = 0;

    public static final int ATTR_INDEX_163 = 1;

    public static final int ATTR_INDEX_164 = 1;

    public static final int ATTR_INDEX_165 = 4;

    public static final int ATTR_INDEX_166 = 0;

    /**
     * Value 36 needs at least 37 entries. STYLEABLE_094 has 34 (positions 0 to 33), so this index
     * would throw there. STYLEABLE_123 (65 entries) and STYLEABLE_018 (127 entries) accommodate
     * it.
     */
    public static final int ATTR_INDEX_167 = 36;

    public static final int ATTR_INDEX_168 = 28;

    public static final int ATTR_INDEX_169 = 2;

    public static final int ATTR_INDEX_170 = 2;

    public static final int ATTR_INDEX_171 = 5;

    public static final int ATTR_INDEX_172 = 1;

    public static final int ATTR_INDEX_173 = 37;

    public static final int ATTR_INDEX_174 = 29;

    public static final int ATTR_INDEX_175 = 0;

    public static final int ATTR_INDEX_176 = 6;

    public static final int ATTR_INDEX_177 = 2;

    public static final int ATTR_INDEX_178 = 38;

    public static final int ATTR_INDEX_179 = 0;

    public static final int ATTR_INDEX_180 = 30;

    public static final int ATTR_INDEX_181 = 1;

    public static final int ATTR_INDEX_182 = 1;

    public static final int ATTR_INDEX_183 = 0;

    public static final int ATTR_INDEX_184 = 9;

    public static final int ATTR_INDEX_185 = 3;

    public static final int ATTR_INDEX_186 = 39;

    public static final int ATTR_INDEX_187 = 1;

    public static final int ATTR_INDEX_188 = 31;

    public static final int ATTR_INDEX_189 = 2;

    public static final int ATTR_INDEX_190 = 1;

    public static final int ATTR_INDEX_191 = 10;

    public static final int ATTR_INDEX_192 = 4;

    public static final int ATTR_INDEX_193 = 40;

    public static final int ATTR_INDEX_194 = 2;

    public static final int ATTR_INDEX_195 = 32;

    public static final int ATTR_INDEX_196 = 3;

    public static final int ATTR_INDEX_197 = 5;

    public static final int ATTR_INDEX_198 = 41;

    public static final int ATTR_INDEX_199 = 3;

    public static final int ATTR_INDEX_200 = 33;

    public static final int ATTR_INDEX_201 = 4;

    public static final int ATTR_INDEX_202 = 0;

    public static final int ATTR_INDEX_203 = 6;

    public static final int ATTR_INDEX_204 = 42;

    public static final int ATTR_INDEX_205 = 4;

    public static final int ATTR_INDEX_206 = 34;

    public static final int ATTR_INDEX_207 = 0;

    public static final int ATTR_INDEX_208 = 6;

    public static final int ATTR_INDEX_209 = 1;

    public static final int ATTR_INDEX_210 = 7;

    public static final int ATTR_INDEX_211 = 43;

    public static final int ATTR_INDEX_212 = 5;

    public static final int ATTR_INDEX_213 = 35;

    public static final int ATTR_INDEX_214 = 1;

    public static final int ATTR_INDEX_215 = 7;

    public static final int ATTR_INDEX_216 = 2;

    public static final int ATTR_INDEX_217 = 0;

    public static final int ATTR_INDEX_218 = 8;

    public static final int ATTR_INDEX_219 = 44;

    public static final int ATTR_INDEX_220 = 6;

    public static final int ATTR_INDEX_221 = 36;

    public static final int ATTR_INDEX_222 = 2;

    public static final int ATTR_INDEX_223 = 8;

    public static final int ATTR_INDEX_224 = 1;

    public static final int ATTR_INDEX_225 = 9;

    public static final int ATTR_INDEX_226 = 45;

    public static final int ATTR_INDEX_227 = 7;

    public static final int ATTR_INDEX_228 = 37;

    public static final int ATTR_INDEX_229 = 9;

    public static final int ATTR_INDEX_230 = 2;

    public static final int ATTR_INDEX_231 = 10;

    public static final int ATTR_INDEX_232 = 46;

    public static final int ATTR_INDEX_233 = 8;

    public static final int ATTR_INDEX_234 = 39;

    public static final int ATTR_INDEX_235 = 3;

    public static final int ATTR_INDEX_236 = 12;

    public static final int ATTR_INDEX_237 = 47;

    public static final int ATTR_INDEX_238 = 0;

    public static final int ATTR_INDEX_239 = 9;

    public static final int ATTR_INDEX_240 = 40;

    public static final int ATTR_INDEX_241 = 0;

    public static final int ATTR_INDEX_242 = 4;

    public static final int ATTR_INDEX_243 = 14;

    public static final int ATTR_INDEX_244 = 48;

    public static final int ATTR_INDEX_245 = 1;

    public static final int ATTR_INDEX_246 = 10;

    public static final int ATTR_INDEX_247 = 41;

    public static final int ATTR_INDEX_248 = 1;

    public static final int ATTR_INDEX_249 = 5;

    public static final int ATTR_INDEX_250 = 49;

    public static final int ATTR_INDEX_251 = 2;

    public static final int ATTR_INDEX_252 = 11;

    public static final int ATTR_INDEX_253 = 2;

    public static final int ATTR_INDEX_254 = 6;

    public static final int ATTR_INDEX_255 = 0;

    public static final int ATTR_INDEX_256 = 50;

    public static final int ATTR_INDEX_257 = 3;

    public static final int ATTR_INDEX_258 = 12;

    public static final int ATTR_INDEX_259 = 0;

    public static final int ATTR_INDEX_260 = 3;

    public static final int ATTR_INDEX_261 = 7;

    public static final int ATTR_INDEX_262 = 51;

    public static final int ATTR_INDEX_263 = 4;

    public static final int ATTR_INDEX_264 = 13;

    public static final int ATTR_INDEX_265 = 1;

    public static final int ATTR_INDEX_266 = 4;

    public static final int ATTR_INDEX_267 = 0;

    public static final int ATTR_INDEX_268 = 52;

    public static final int ATTR_INDEX_269 = 5;

    public static final int ATTR_INDEX_270 = 14;

    public static final int ATTR_INDEX_271 = 2;

    public static final int ATTR_INDEX_272 = 5;

    public static final int ATTR_INDEX_273 = 1;

    public static final int ATTR_INDEX_274 = 53;

    public static final int ATTR_INDEX_275 = 6;

    public static final int ATTR_INDEX_276 = 15;

    public static final int ATTR_INDEX_277 = 3;

    public static final int ATTR_INDEX_278 = 6;

    public static final int ATTR_INDEX_279 = 2;

    public static final int ATTR_INDEX_280 = 54;

    public static final int ATTR_INDEX_281 = 7;

    public static final int ATTR_INDEX_282 = 16;

    public static final int ATTR_INDEX_283 = 4;

    public static final int ATTR_INDEX_284 = 7;

    public static final int ATTR_INDEX_285 = 3;

    /**
     * From about this value upward, few arrays can be indexed at all. Value 57 needs 58 or more
     * entries. STYLEABLE_123 (65) and STYLEABLE_018 (127) qualify; STYLEABLE_017 (22) and
     * STYLEABLE_094 (34) do not.
     */
    public static final int ATTR_INDEX_286 = 57;

    public static final int ATTR_INDEX_287 = 17;

    public static final int ATTR_INDEX_288 = 5;

    public static final int ATTR_INDEX_289 = 8;

    public static final int ATTR_INDEX_290 = 4;

    public static final int ATTR_INDEX_291 = 58;

    public static final int ATTR_INDEX_292 = 6;

    public static final int ATTR_INDEX_293 = 9;

    public static final int ATTR_INDEX_294 = 5;

    public static final int ATTR_INDEX_295 = 59;

    public static final int ATTR_INDEX_296 = 0;

    public static final int ATTR_INDEX_297 = 6;

    public static final int ATTR_INDEX_298 = 60;

    public static final int ATTR_INDEX_299 = 1;

    public static final int ATTR_INDEX_300 = 3;

    public static final int ATTR_INDEX_301 = 0;

    public static final int ATTR_INDEX_302 = 0;

    public static final int ATTR_INDEX_303 = 0;

    public static final int ATTR_INDEX_304 = 7;

    public static final int ATTR_INDEX_305 = 61;

    public static final int ATTR_INDEX_306 = 2;

    public static final int ATTR_INDEX_307 = 1;

    public static final int ATTR_INDEX_308 = 1;

    public static final int ATTR_INDEX_309 = 1;

    public static final int ATTR_INDEX_310 = 8;

    public static final int ATTR_INDEX_311 = 62;

    public static final int ATTR_INDEX_312 = 0;

    public static final int ATTR_INDEX_313 = 2;

    public static final int ATTR_INDEX_314 = 2;

    public static final int ATTR_INDEX_315 = 0;

    public static final int ATTR_INDEX_316 = 9;

    public static final int ATTR_INDEX_317 = 63;

    public static final int ATTR_INDEX_318 = 1;

    public static final int ATTR_INDEX_319 = 3;

    public static final int ATTR_INDEX_320 = 1;

    public static final int ATTR_INDEX_321 = 10;

    /**
     * 64 is the largest value among the ATTR_INDEX constants. It needs an array of at least 65
     * entries. STYLEABLE_123 has exactly 65, so there 64 reaches its final entry, 2130969857.
     * STYLEABLE_018, with 127 entries, also holds every value from 0 to 64.
     */
    public static final int ATTR_INDEX_322 = 64;

    /**
     * Each STYLEABLE field is final, which fixes only which array the field names. Java still
     * allows the array's elements to be assigned. Every reader shares the one instance, so a write
     * to an element would change what all of them see. This array lists its 29 ids in ascending
     * numeric order, so an id's position follows from where it sorts among the others.
     */
    public static final int[] STYLEABLE_001 = {
        2130968659, 2130968667, 2130968668, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891,
        2130968892, 2130968933, 2130968963, 2130968964, 2130968998, 2130969126, 2130969133, 2130969141,
        2130969142, 2130969146, 2130969171, 2130969198, 2130969337, 2130969502, 2130969564, 2130969585,
        2130969586, 2130969850, 2130969854, 2130969994, 2130970007
    };

    /**
     * A one-element array, so 0 is its only valid index. Its single id, 16842931, also sits at
     * position 0 of STYLEABLE_040, STYLEABLE_063 and STYLEABLE_094, so a 0 paired with any of
     * those arrays happens to read the same id.
     */
    public static final int[] STYLEABLE_002 = {
        16842931
    };

    /**
     * 16843071 is at position 0 here and at position 0 in STYLEABLE_025. In STYLEABLE_035 it is at
     * position 11, after eleven smaller ids. This shows why an index is only meaningful for the
     * array it was worked out against.
     */
    public static final int[] STYLEABLE_003 = {
        16843071
    };

    /**
     * The empty initializer creates a new zero-length array. Its length is 0, a loop over it runs
     * no iterations, and any index, 0 included, throws ArrayIndexOutOfBoundsException. No
     * ATTR_INDEX constant can be used with this array.
     */
    public static final int[] STYLEABLE_004 = {};

    /**
     * This array shares ids with STYLEABLE_001 at different positions. 2130968659 is at 0 in both.
     * 2130969126 is at 3 here but at 13 in STYLEABLE_001, because 2130968667 is the only other
     * STYLEABLE_001 entry below it that this array keeps, while this array adds 2130968823.
     */
    public static final int[] STYLEABLE_005 = {
        2130968659, 2130968667, 2130968823, 2130969126, 2130969854, 2130970007
    };

    /**
     * Two ascending entries. If a new id smaller than 2130969027 were inserted at the front,
     * 2130969177 would move from position 1 to 2. Any constant holding 1 for this array would then
     * read 2130969027 instead.
     */
    public static final int[] STYLEABLE_006 = {
        2130969027, 2130969177
    };

    public static final int[] STYLEABLE_007 = {
        16842994, 2130968726, 2130968727, 2130969325, 2130969326, 2130969497, 2130969770, 2130969782
    };

    /**
     * Its contents equal STYLEABLE_114 entry for entry, yet each initializer creates its own
     * array. So STYLEABLE_008 == STYLEABLE_114 is false while Arrays.equals on the two is true. A
     * write to an element of one is not visible through the other.
     */
    public static final int[] STYLEABLE_008 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] STYLEABLE_009 = {
        16842960, 16843161
    };

    /**
     * 16843161 is at position 0 here, at position 1 in STYLEABLE_009 (after 16842960), and is the
     * only entry of STYLEABLE_115. The three positions, 0, 1 and 0, come from how many smaller ids
     * each array holds.
     */
    public static final int[] STYLEABLE_010 = {
        16843161, 16843849, 16843850, 16843851
    };

    public static final int[] STYLEABLE_011 = {
        16842964, 16843919, 16844096, 2130968998, 2130969028, 2130969315, 2130969316, 2130969840
    };

    public static final int[] STYLEABLE_012 = {
        2130969834, 2130969835, 2130969837, 2130969838
    };

    public static final int[] STYLEABLE_013 = {
        2130969310, 2130969311, 2130969312
    };

    public static final int[] STYLEABLE_014 = {
        16843033, 2130969824, 2130969992, 2130969993
    };

    public static final int[] STYLEABLE_015 = {
        16843074, 2130969987, 2130969988, 2130969989
    };

    public static final int[] STYLEABLE_016 = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    public static final int[] STYLEABLE_017 = {
        16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130968976, 2130968977,
        2130968978, 2130968979, 2130968981, 2130968982, 2130968983, 2130968984, 2130969002, 2130969070,
        2130969101, 2130969110, 2130969226, 2130969318, 2130969906, 2130969963
    };

    /**
     * At 127 entries (positions 0 to 126) this is one of the longest arrays, so every ATTR_INDEX
     * value from 0 to 64 is in range for it. Its first two entries are the small ids 16842839 and
     * 16842926, so the first id above two billion, 2130968579, sits at position 2.
     */
    public static final int[] STYLEABLE_018 = {
        16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
        2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
        2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
        2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
        2130968610, 2130968611, 2130968617, 2130968622, 2130968623, 2130968624, 2130968625, 2130968649,
        2130968698, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968729, 2130968730,
        2130968771, 2130968780, 2130968836, 2130968837, 2130968838, 2130968840, 2130968841, 2130968842,
        2130968843, 2130968860, 2130968862, 2130968873, 2130968902, 2130968954, 2130968959, 2130968960,
        2130968966, 2130968971, 2130968988, 2130968989, 2130968993, 2130968994, 2130968997, 2130969141,
        2130969160, 2130969321, 2130969322, 2130969323, 2130969324, 2130969327, 2130969328, 2130969329,
        2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969531, 2130969532,
        2130969533, 2130969563, 2130969565, 2130969594, 2130969596, 2130969597, 2130969598, 2130969632,
        2130969637, 2130969639, 2130969640, 2130969811, 2130969812, 2130969869, 2130969929, 2130969931,
        2130969932, 2130969933, 2130969935, 2130969936, 2130969937, 2130969938, 2130969949, 2130969952,
        2130970009, 2130970010, 2130970013, 2130970014, 2130970079, 2130970094, 2130970095, 2130970096,
        2130970097, 2130970098, 2130970099, 2130970100, 2130970101, 2130970102, 2130970103
    };

    public static final int[] STYLEABLE_019 = {
        2130968660, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130969143, 2130969144,
        2130969411, 2130969510, 2130970077, 2130970078
    };

    public static final int[] STYLEABLE_020 = {
        16843065, 2130969131, 2130969172, 2130969424, 2130969762, 2130969764, 2130970023, 2130970026,
        2130970028
    };

    public static final int[] STYLEABLE_021 = {
        2130968669, 2130968998, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969134,
        2130969501, 2130969524, 2130969526, 2130969527
    };

    public static final int[] STYLEABLE_022 = {
        16843072, 2130969192
    };

    public static final int[] STYLEABLE_023 = {
        16843039, 16843040, 16843840, 2130968669, 2130968685, 2130968686, 2130968687, 2130968688,
        2130968689, 2130968691, 2130968692, 2130968693, 2130969119, 2130969524, 2130969526, 2130969527,
        2130969530, 2130969644, 2130969647
    };

    /**
     * One entry, 2130968629, so only index 0 reads it. Any larger index throws.
     */
    public static final int[] STYLEABLE_024 = {
        2130968629
    };

    public static final int[] STYLEABLE_025 = {
        16843071, 16843072, 2130968744, 2130968745, 2130968746, 2130968750, 2130968751, 2130968754,
        2130968893, 2130968894, 2130968896, 2130968897, 2130968899
    };

    /**
     * The first source line holds nine values rather than eight, so counting positions by line
     * width gives wrong answers; count entries instead. Seven ids below 17 million come first, at
     * positions 0 to 6. The first larger id, 2130968774, is therefore at position 7, and
     * 2130968775 is at 8.
     */
    public static final int[] STYLEABLE_026 = {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968774, 2130968775,
        2130968778, 2130968779, 2130968781, 2130968782, 2130968783, 2130968785, 2130968786, 2130968787,
        2130968788, 2130968789, 2130968790, 2130968791, 2130968796, 2130968797, 2130968798, 2130968800,
        2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130969014,
        2130969132, 2130969147, 2130969152, 2130969612, 2130969644, 2130969647, 2130969766, 2130969953,
        2130969968
    };

    public static final int[] STYLEABLE_027 = {
        2130968773, 2130968792, 2130968793, 2130968794, 2130969641, 2130969783, 2130969785
    };

    public static final int[] STYLEABLE_028 = {
        2130969173, 2130969175, 2130969176
    };

    public static final int[] STYLEABLE_029 = {
        2130968812, 2130968815
    };

    public static final int[] STYLEABLE_030 = {
        2130968813, 2130969399, 2130969642
    };

    public static final int[] STYLEABLE_031 = {
        2130968827, 2130968828, 2130968829, 2130968900, 2130969030, 2130969031, 2130969032, 2130969033,
        2130969034, 2130969035, 2130969036, 2130969037, 2130969044, 2130969112, 2130969414, 2130969621,
        2130969623, 2130969841, 2130969994, 2130969996, 2130969997, 2130970004, 2130970008
    };

    public static final int[] STYLEABLE_032 = {
        2130969240, 2130969241
    };

    public static final int[] STYLEABLE_033 = {
        16843173, 16843551, 16844359, 2130968630, 2130969222
    };

    public static final int[] STYLEABLE_034 = {
        16843015, 2130968724, 2130968731, 2130968732
    };

    /**
     * Up to position 12 (16843072) this array matches STYLEABLE_038 entry for entry, and the next
     * id here, 16843551, sits at 13. STYLEABLE_038 has two extra ids at that point, so the same
     * 16843551 is at 15 there. A constant worked out for one of these arrays reads a different id
     * when applied to the other.
     */
    public static final int[] STYLEABLE_035 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968635, 2130968636,
        2130968680, 2130968681, 2130968682, 2130968766, 2130968882, 2130968883, 2130968975, 2130969081,
        2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
        2130969090, 2130969091, 2130969092, 2130969093, 2130969095, 2130969096, 2130969097, 2130969098,
        2130969099, 2130969122, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
        2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
        2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
        2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
        2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
        2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
        2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
        2130969297, 2130969301, 2130969314, 2130969457, 2130969458, 2130969539, 2130969547, 2130969556,
        2130969588, 2130969589, 2130969590, 2130970031, 2130970033, 2130970035, 2130970084
    };

    /**
     * Close to STYLEABLE_035 but not aligned with it. Here five ids, 16842965 to 16842969, come
     * right after 16842948, which pushes 16842972 to position 6. In STYLEABLE_035, 16842972 is at
     * position 2. The same number used as an index gives different ids in the two arrays.
     */
    public static final int[] STYLEABLE_036 = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968680, 2130968681, 2130968682,
        2130968766, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968879, 2130968882,
        2130968883, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
        2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969095, 2130969096,
        2130969097, 2130969098, 2130969099, 2130969122, 2130969233, 2130969242, 2130969243, 2130969244,
        2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
        2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
        2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
        2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
        2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
        2130969285, 2130969286, 2130969287, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
        2130969294, 2130969295, 2130969296, 2130969297, 2130969301, 2130969309, 2130969314
    };

    public static final int[] STYLEABLE_037 = {
        2130968885, 2130969552
    };

    /**
     * Inserting 16843189 and 16843190 after 16843072 shifts every later entry two places compared
     * with STYLEABLE_035. That shift is why 16843551 is at 15 here instead of 13.
     */
    public static final int[] STYLEABLE_038 = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968635, 2130968636, 2130968680, 2130968681, 2130968682, 2130968766, 2130968878, 2130968882,
        2130968883, 2130968952, 2130968975, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085,
        2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093,
        2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969122, 2130969242, 2130969243,
        2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
        2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
        2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
        2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
        2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969284, 2130969285,
        2130969286, 2130969287, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
        2130969295, 2130969296, 2130969297, 2130969301, 2130969314, 2130969457, 2130969458, 2130969539,
        2130969547, 2130969556, 2130969590, 2130970033, 2130970035
    };

    public static final int[] STYLEABLE_039 = {
        2130969221, 2130969839
    };

    public static final int[] STYLEABLE_040 = {
        16842931, 2130969236, 2130969237, 2130969239, 2130969288, 2130969299, 2130969300
    };

    public static final int[] STYLEABLE_041 = {
        2130968647, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968934,
        2130968935, 2130968936, 2130969420
    };

    public static final int[] STYLEABLE_042 = {
        2130968644, 2130968645, 2130968677, 2130968835, 2130968980, 2130969118, 2130969810, 2130969975
    };

    /**
     * A single entry, 2130968998, at position 0. The same id is at position 1 in STYLEABLE_044 and
     * at position 12 in STYLEABLE_001.
     */
    public static final int[] STYLEABLE_043 = {
        2130968998
    };

    public static final int[] STYLEABLE_044 = {
        2130968826, 2130968998, 2130969038, 2130969132, 2130969766, 2130969780
    };

    public static final int[] STYLEABLE_045 = {
        2130968683, 2130968684
    };

    public static final int[] STYLEABLE_046 = {
        16842766, 2130968669, 2130968670, 2130968697, 2130968998, 2130969014, 2130969050, 2130969051,
        2130969132, 2130969145, 2130969413, 2130969583, 2130969612, 2130969644, 2130969647, 2130969766,
        2130970070
    };

    /**
     * Its only entry, 2130968683, is also the first entry of STYLEABLE_045. Index 0 therefore
     * reads the same id from either array, but index 1 is valid only for STYLEABLE_045.
     */
    public static final int[] STYLEABLE_047 = {
        2130968683
    };

    public static final int[] STYLEABLE_048 = {
        2130969209, 2130969319
    };

    public static final int[] STYLEABLE_049 = {
        2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108
    };

    public static final int[] STYLEABLE_050 = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969100, 2130969109, 2130969110, 2130969111,
        2130970040
    };

    public static final int[] STYLEABLE_051 = {
        16843017, 16843264, 2130969113
    };

    public static final int[] STYLEABLE_052 = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051
    };

    public static final int[] STYLEABLE_053 = {
        16843173, 16844052
    };

    public static final int[] STYLEABLE_054 = {
        2130968632, 2130968694, 2130968717, 2130968901, 2130968924, 2130969161, 2130969162, 2130969163,
        2130969164, 2130969522, 2130969614, 2130969615, 2130969617, 2130970086
    };

    public static final int[] STYLEABLE_055 = {
        2130969524, 2130969526, 2130969527, 2130969530
    };

    public static final int[] STYLEABLE_056 = {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968926, 2130969117, 2130969457, 2130969459, 2130970031, 2130970033,
        2130970035
    };

    /**
     * Positions 0 to 15 hold the same ids as STYLEABLE_059. They part at position 16, which holds
     * 2130970088 here and 2130970087 in STYLEABLE_059.
     */
    public static final int[] STYLEABLE_057 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968926, 2130969117, 2130969457, 2130969459, 2130970033, 2130970035, 2130970088,
        2130970089, 2130970090, 2130970091, 2130970092
    };

    public static final int[] STYLEABLE_058 = {
        2130968926, 2130968975, 2130969117, 2130969219, 2130969459, 2130969539, 2130969541, 2130969542,
        2130969543, 2130969544, 2130969786, 2130970033
    };

    /**
     * Because 2130970087 sorts before 2130970088, it takes position 16 here and pushes 2130970088
     * to 17. In STYLEABLE_057, 2130970088 is at 16. Both arrays have 21 entries.
     */
    public static final int[] STYLEABLE_059 = {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968926, 2130969117, 2130969457, 2130969459, 2130970033, 2130970035, 2130970087,
        2130970088, 2130970089, 2130970090, 2130970091
    };

    public static final int[] STYLEABLE_060 = {
        2130969117, 2130969459, 2130969460, 2130969461, 2130969512, 2130969514, 2130969515, 2130970037,
        2130970038, 2130970039, 2130970081, 2130970082, 2130970083
    };

    public static final int[] STYLEABLE_061 = {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968680, 2130968681, 2130968682, 2130968766, 2130968882, 2130968883, 2130969122, 2130969242,
        2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
        2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
        2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
        2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
        2130969275, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
        2130969284, 2130969285, 2130969286, 2130969287, 2130969289, 2130969290, 2130969291, 2130969292,
        2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969301, 2130969314, 2130969412,
        2130969416, 2130969423, 2130969427
    };

    public static final int[] STYLEABLE_062 = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968964, 2130968969, 2130969417, 2130969765
    };

    public static final int[] STYLEABLE_063 = {
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] STYLEABLE_064 = {
        2130969170, 2130969174
    };

    public static final int[] STYLEABLE_065 = {
        16843436, 16843437
    };

    public static final int[] STYLEABLE_066 = {
        2130968662, 2130968663, 2130968664, 2130968665
    };

    public static final int[] STYLEABLE_067 = {
        2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376
    };

    public static final int[] STYLEABLE_068 = {
        16843296
    };

    public static final int[] STYLEABLE_069 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968669, 2130968670, 2130968910,
        2130968998, 2130969146, 2130969148, 2130969149, 2130969150, 2130969153, 2130969154, 2130969612,
        2130969644, 2130969647, 2130969842, 2130969843
    };

    public static final int[] STYLEABLE_070 = {
        2130968772, 2130969641, 2130969785
    };

    /**
     * 2130970113 is among the largest values in this class and still fits in an int.
     * Integer.MAX_VALUE is 2147483647, which leaves 16513534 of headroom. An int literal beyond
     * that limit would not compile.
     */
    public static final int[] STYLEABLE_071 = {
        16843277, 2130968940, 2130968941, 2130968942, 2130968943, 2130969508, 2130969595, 2130970111,
        2130970112, 2130970113
    };

    public static final int[] STYLEABLE_072 = {
        16843191, 16843192, 16843193, 16843194, 2130969190, 2130969202, 2130969203, 2130969210,
        2130969211, 2130969215
    };

    public static final int[] STYLEABLE_073 = {
        16843237, 2130968747, 2130968774, 2130968776, 2130968777, 2130968778, 2130969612, 2130969644,
        2130969647, 2130969836, 2130969842, 2130969843
    };

    public static final int[] STYLEABLE_074 = {
        2130968731, 2130970071
    };

    public static final int[] STYLEABLE_075 = {
        2130968965, 2130968967, 2130968968, 2130968970
    };

    /**
     * Same two ids in the same order as STYLEABLE_074, but a separate array object. Reference
     * comparison with == is false, and element writes to one are not seen through the other.
     */
    public static final int[] STYLEABLE_076 = {
        2130968731, 2130970071
    };

    public static final int[] STYLEABLE_077 = {
        2130969644, 2130969647
    };

    /**
     * Differs from STYLEABLE_079 only at position 0 (16843958 here, 16842804 there). Positions 1
     * and 2 hold 16844159 and 2130969318 in both arrays.
     */
    public static final int[] STYLEABLE_078 = {
        16843958, 16844159, 2130969318
    };

    public static final int[] STYLEABLE_079 = {
        16842804, 16844159, 2130969318
    };

    public static final int[] STYLEABLE_080 = {
        2130968814, 2130969220
    };

    public static final int[] STYLEABLE_081 = {
        2130969501, 2130969851, 2130969995
    };

    public static final int[] STYLEABLE_082 = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    public static final int[] STYLEABLE_083 = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968631, 2130968886,
        2130969153, 2130969154, 2130969511, 2130969763, 2130970016
    };

    public static final int[] STYLEABLE_084 = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969582, 2130969844
    };

    public static final int[] STYLEABLE_085 = {
        2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433
    };

    public static final int[] STYLEABLE_086 = {
        2130968635, 2130968636, 2130968975, 2130969456, 2130969458, 2130969539, 2130969588, 2130969589,
        2130969590, 2130970033
    };

    public static final int[] STYLEABLE_087 = {
        2130969513, 2130969516
    };

    public static final int[] STYLEABLE_088 = {
        2130968641, 2130968925, 2130969233, 2130969434, 2130969457, 2130969767
    };

    public static final int[] STYLEABLE_089 = {
        2130968944, 2130969234
    };

    public static final int[] STYLEABLE_090 = {
        2130969903, 2130969904, 2130969905
    };

    public static final int[] STYLEABLE_091 = {
        16843093, 16843097, 16843173, 2130969363, 2130969644
    };

    public static final int[] STYLEABLE_092 = {
        2130968669, 2130968998, 2130969188, 2130969189, 2130969194, 2130969195, 2130969199, 2130969200,
        2130969201, 2130969213, 2130969214, 2130969215, 2130969225, 2130969418
    };

    public static final int[] STYLEABLE_093 = {
        2130969125, 2130969197, 2130969419
    };

    public static final int[] STYLEABLE_094 = {
        16842931, 16842964, 16842973, 16843039, 2130968700, 2130968967, 2130968968, 2130968986,
        2130968998, 2130969125, 2130969189, 2130969191, 2130969193, 2130969194, 2130969195, 2130969196,
        2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969212,
        2130969215, 2130969216, 2130969418, 2130969644, 2130969647, 2130969845, 2130969846, 2130969847,
        2130969848, 2130970017
    };

    public static final int[] STYLEABLE_095 = {
        2130968811, 2130969901
    };

    public static final int[] STYLEABLE_096 = {
        2130968648, 2130968972, 2130968973, 2130968974, 2130969317, 2130969408, 2130969415, 2130969462,
        2130969506, 2130969518, 2130969613, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823,
        2130970018, 2130970019, 2130970020
    };

    public static final int[] STYLEABLE_097 = {
        16843126, 16843465, 2130969521
    };

    public static final int[] STYLEABLE_098 = {
        2130969833
    };

    public static final int[] STYLEABLE_099 = {
        16842972, 16843551, 2130969276, 2130969457, 2130970084
    };

    /**
     * One entry, 2130969399. The same id is at position 1 in STYLEABLE_030, between 2130968813 and
     * 2130969642.
     */
    public static final int[] STYLEABLE_100 = {
        2130969399
    };

    public static final int[] STYLEABLE_101 = {
        2130969425, 2130970076
    };

    public static final int[] STYLEABLE_102 = {
        2130969523, 2130969529
    };

    public static final int[] STYLEABLE_103 = {
        16842948, 16842987, 16842993, 2130969055, 2130969056, 2130969057, 2130969066, 2130969067,
        2130969235, 2130969611, 2130969799, 2130969825
    };

    public static final int[] STYLEABLE_104 = {
        2130969179
    };

    public static final int[] STYLEABLE_105 = {
        2130968690
    };

    public static final int[] STYLEABLE_106 = {
        16842970, 16843039, 16843296, 16843364, 2130968816, 2130968876, 2130968945, 2130969120,
        2130969155, 2130969232, 2130969591, 2130969592, 2130969630, 2130969631, 2130969849, 2130969858,
        2130970085
    };

    public static final int[] STYLEABLE_107 = {
        2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968911, 2130968912, 2130968913,
        2130968914, 2130968915
    };

    /**
     * The ids 2130968893 to 2130968899 fill positions 0 to 6 here. Several of them also appear in
     * STYLEABLE_025 at different places: 2130968896 is at 3 here and at 10 there, where eight
     * other ids precede it.
     */
    public static final int[] STYLEABLE_108 = {
        2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130969644,
        2130969647, 2130969842, 2130969843
    };

    public static final int[] STYLEABLE_109 = {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969123, 2130969124, 2130969223, 2130969224,
        2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969984, 2130969985, 2130969986,
        2130969990, 2130970023, 2130970024, 2130970025, 2130970027
    };

    public static final int[] STYLEABLE_110 = {
        2130969796, 2130969797, 2130969798
    };

    public static final int[] STYLEABLE_111 = {
        16843039, 2130968613, 2130968637, 2130968666, 2130968669, 2130968670, 2130968998, 2130969409
    };

    public static final int[] STYLEABLE_112 = {
        16842930, 16843126, 16843131, 16843362, 2130969564
    };

    public static final int[] STYLEABLE_113 = {
        16842960, 2130968884
    };

    public static final int[] STYLEABLE_114 = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] STYLEABLE_115 = {
        16843161
    };

    public static final int[] STYLEABLE_116 = {
        2130968946
    };

    public static final int[] STYLEABLE_117 = {
        16843044, 16843045, 16843074, 2130969769, 2130969818, 2130969865, 2130969866, 2130969870,
        2130969981, 2130969982, 2130969983, 2130970022, 2130970029, 2130970030
    };

    public static final int[] STYLEABLE_118 = {
        2130970071
    };

    public static final int[] STYLEABLE_119 = {
        16842754, 16842994, 16843087
    };

    /**
     * 26 ids, mostly consecutive values, at positions 0 to 25. The values skip 2130969895 and
     * 2130969897, so a position here cannot be computed by subtracting the first id from a value;
     * it has to be counted.
     */
    public static final int[] STYLEABLE_120 = {
        2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880,
        2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888,
        2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969896, 2130969898,
        2130969899, 2130969900
    };

    /**
     * Twelve ids below 17 million fill positions 0 to 11. The four larger ids follow at 12 to 15,
     * starting with 2130969101 at position 12 and ending with 2130969963 at 15.
     */
    public static final int[] STYLEABLE_121 = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969101, 2130969110, 2130969906, 2130969963
    };

    public static final int[] STYLEABLE_122 = {
        2130969958
    };

    /**
     * Exactly 65 entries: nine on the first source line and eight on each of the next seven. The
     * highest ATTR_INDEX value, 64, reaches the final entry, 2130969857. Adding an id anywhere
     * before it would move that id to position 65.
     */
    public static final int[] STYLEABLE_123 = {
        16842766, 16842906, 16843039, 16843071, 16843088, 2130968704, 2130968705, 2130968706, 2130968707,
        2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968916,
        2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130969006, 2130969007, 2130969008,
        2130969009, 2130969010, 2130969011, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023,
        2130969024, 2130969025, 2130969029, 2130969127, 2130969128, 2130969129, 2130969130, 2130969137,
        2130969138, 2130969139, 2130969140, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538,
        2130969549, 2130969550, 2130969551, 2130969578, 2130969579, 2130969580, 2130969644, 2130969647,
        2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969855, 2130969856, 2130969857
    };

    public static final int[] STYLEABLE_124 = {
        16842804, 2130969012, 2130969013
    };

    public static final int[] STYLEABLE_125 = {
        16842927, 16843072, 2130968725, 2130968824, 2130968825, 2130968887, 2130968888, 2130968889,
        2130968890, 2130968891, 2130968892, 2130969337, 2130969338, 2130969410, 2130969418, 2130969499,
        2130969500, 2130969564, 2130969850, 2130969852, 2130969853, 2130969994, 2130969998, 2130969999,
        2130970000, 2130970001, 2130970002, 2130970003, 2130970005, 2130970006
    };

    public static final int[] STYLEABLE_126 = {
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968669
    };

    public static final int[] STYLEABLE_127 = {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130970031
    };

    public static final int[] STYLEABLE_128 = {
        16842960, 2130968656, 2130968880, 2130968881, 2130968991, 2130969234, 2130969454, 2130969539,
        2130969826, 2130970032, 2130970034
    };

    public static final int[] STYLEABLE_129 = {
        2130968884, 2130969604, 2130969605, 2130969606, 2130969607
    };

    public static final int[] STYLEABLE_130 = {
        16842752, 16842970, 2130969525, 2130969528, 2130969973
    };

    public static final int[] STYLEABLE_131 = {
        16842964, 2130968669, 2130968670
    };

    /**
     * 16842948 is the sole entry here. It is also at position 0 in STYLEABLE_035, STYLEABLE_036,
     * STYLEABLE_038, STYLEABLE_061 and STYLEABLE_103. In STYLEABLE_062 it is at position 1, after
     * 16842927.
     */
    public static final int[] STYLEABLE_132 = {
        16842948
    };

    /**
     * Three entries at positions 0 to 2: 16842960, 16842994 and 16842995. Index 3 or above throws.
     * 16842960 also leads STYLEABLE_009, STYLEABLE_113 and STYLEABLE_128.
     */
    public static final int[] STYLEABLE_133 = {
        16842960, 16842994, 16842995
    };


}
