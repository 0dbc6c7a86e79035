/*
 * Holds fixed groups of integer ids, each an int array in ascending numeric order, followed by int
 * constants that give positions within that array. Code that reads a group by its array, or any
 * list laid out in the same order, uses the matching constant to pick out one entry. The same id
 * can appear in several arrays at different positions. A constant therefore only makes sense
 * together with the array declared just before it. Nothing is computed at runtime: every member is
 * static and initialized in its declaration.
 */
package com.google.android.material;

/**
 * Serves only as a holder of static constants. It is final and its constructor is private, so it
 * can be neither subclassed nor instantiated.
 */
public final class R$styleable {

    /**
     * Eight ids, with b through i naming positions 0 to 7 in order; for example e = 3 selects
     * 2130968968. The array reference is final but its elements can still be written. Callers must
     * treat it as read-only, since writing an element would change what every later use of the
     * array sees.
     */
    public static final int[] a = {16842964, 16843919, 16844096, 2130968968, 2130968991, 2130969217, 2130969218, 2130969474};
    /**
     * Each index is a compile-time constant, so Java copies its value into calling code when that
     * code is compiled. Changing a number here only reaches callers that are recompiled with it.
     */
    public static final int b = 0;
    public static final int c = 1;
    public static final int d = 2;
    public static final int e = 3;
    public static final int f = 4;
    public static final int g = 5;
    public static final int h = 6;
    public static final int i = 7;
    /**
     * Three ids, with k, l and m naming positions 0 to 2. Like every array here it runs in
     * ascending numeric order, so a new id must go in its sorted place, which shifts the positions
     * after it.
     */
    public static final int[] j = {2130969214, 2130969215, 2130969216};
    public static final int k = 0;
    public static final int l = 1;
    public static final int m = 2;
    /**
     * Twelve ids, with o through z covering every position from 0 to 11 in the order listed; z =
     * 11 reads 2130969648.
     */
    public static final int[] n = {2130968679, 2130968689, 2130968690, 2130968692, 2130968693, 2130968694, 2130969086, 2130969087, 2130969287, 2130969344, 2130969647, 2130969648};
    public static final int o = 0;
    public static final int p = 1;
    public static final int q = 2;
    public static final int r = 3;
    public static final int s = 4;
    public static final int t = 5;
    public static final int u = 6;
    public static final int v = 7;
    public static final int w = 8;
    public static final int x = 9;
    public static final int y = 10;
    public static final int z = 11;
    /**
     * Shares 2130968968 with array a, but here that id sits at position 1 (C), not 3 (e as in a).
     * Index constants cannot be swapped between arrays even when they reach the same id.
     */
    public static final int[] A = {2130968687, 2130968968, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969079, 2130969337, 2130969355, 2130969357, 2130969358};
    public static final int B = 0;
    public static final int C = 1;
    public static final int D = 2;
    public static final int E = 3;
    public static final int F = 4;
    public static final int G = 5;
    public static final int H = 6;
    public static final int I = 7;
    public static final int J = 8;
    public static final int K = 9;
    public static final int L = 10;
    public static final int M = 11;
    /**
     * Two ids, with O and P naming positions 0 and 1.
     */
    public static final int[] N = {16843072, 2130969117};
    public static final int O = 0;
    public static final int P = 1;
    /**
     * Twenty-two ids, with R through l0 naming positions 0 to 20 in order; l0 = 20 reads
     * 2130969423. Its ids at positions 16 to 18 (h0, i0, j0) reappear in b2 at positions 3 to 5.
     */
    public static final int[] Q = {16843039, 16843040, 16843840, 2130968687, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968708, 2130968709, 2130968710, 2130969066, 2130969244, 2130969245, 2130969246, 2130969355, 2130969357, 2130969358, 2130969361, 2130969423, 2130969426};
    public static final int R = 0;
    public static final int S = 1;
    public static final int T = 2;
    public static final int U = 3;
    public static final int V = 4;
    public static final int W = 5;
    public static final int X = 6;
    public static final int Y = 7;
    public static final int Z = 8;
    public static final int a0 = 9;
    public static final int b0 = 10;
    public static final int c0 = 11;
    public static final int d0 = 12;
    public static final int e0 = 13;
    public static final int f0 = 14;
    public static final int g0 = 15;
    public static final int h0 = 16;
    public static final int i0 = 17;
    public static final int j0 = 18;
    public static final int k0 = 19;
    public static final int l0 = 20;
    /**
     * Thirteen ids with one named position: n0 = 3 selects 2130968745, counting from 16843071 at
     * position 0.
     */
    public static final int[] m0 = {16843071, 16843072, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968882, 2130968883, 2130968885, 2130968886, 2130968888};
    public static final int n0 = 3;
    /**
     * Forty-two ids, with p0 through a1 numbering positions 0 to 37 in order, then b1 = 39, c1 =
     * 40 and d1 = 41. For example, a1 reads 2130969423, b1 reads 2130969433 and d1 reads the last
     * id, 2130969579.
     */
    public static final int[] o0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968760, 2130968761, 2130968765, 2130968766, 2130968768, 2130968769, 2130968770, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968783, 2130968784, 2130968785, 2130968787, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968982, 2130969077, 2130969090, 2130969094, 2130969407, 2130969423, 2130969426, 2130969433, 2130969569, 2130969579};
    public static final int p0 = 0;
    public static final int q0 = 1;
    public static final int r0 = 2;
    public static final int s0 = 3;
    public static final int t0 = 4;
    public static final int u0 = 5;
    public static final int v0 = 6;
    public static final int w0 = 7;
    public static final int x0 = 8;
    public static final int y0 = 9;
    public static final int z0 = 10;
    public static final int A0 = 11;
    public static final int B0 = 12;
    public static final int C0 = 13;
    public static final int D0 = 14;
    public static final int E0 = 15;
    public static final int F0 = 16;
    public static final int G0 = 17;
    public static final int H0 = 18;
    public static final int I0 = 19;
    public static final int J0 = 20;
    public static final int K0 = 21;
    public static final int L0 = 22;
    public static final int M0 = 23;
    public static final int N0 = 24;
    public static final int O0 = 25;
    public static final int P0 = 26;
    public static final int Q0 = 27;
    public static final int R0 = 28;
    public static final int S0 = 29;
    public static final int T0 = 30;
    public static final int U0 = 31;
    public static final int V0 = 32;
    public static final int W0 = 33;
    public static final int X0 = 34;
    public static final int Y0 = 35;
    public static final int Z0 = 36;
    public static final int a1 = 37;
    public static final int b1 = 39;
    public static final int c1 = 40;
    public static final int d1 = 41;
    /**
     * Seven ids, with f1 through l1 naming positions 0 to 6.
     */
    public static final int[] e1 = {2130968759, 2130968779, 2130968780, 2130968781, 2130969421, 2130969441, 2130969442};
    public static final int f1 = 0;
    public static final int g1 = 1;
    public static final int h1 = 2;
    public static final int i1 = 3;
    public static final int j1 = 4;
    public static final int k1 = 5;
    public static final int l1 = 6;
    /**
     * Two ids, with n1 and o1 naming positions 0 and 1; the three-id array p1 below follows the
     * same one-constant-per-position pattern.
     */
    public static final int[] m1 = {2130968792, 2130968795};
    public static final int n1 = 0;
    public static final int o1 = 1;
    public static final int[] p1 = {2130968793, 2130969275, 2130969422};
    public static final int q1 = 0;
    public static final int r1 = 1;
    public static final int s1 = 2;
    /**
     * Six ids: u1 is position 0, and v1 through y1 are positions 2 to 5. So v1 reads 2130969001
     * and y1 reads 2130969437.
     */
    public static final int[] t1 = {2130968806, 2130968968, 2130969001, 2130969077, 2130969433, 2130969437};
    public static final int u1 = 0;
    public static final int v1 = 2;
    public static final int w1 = 3;
    public static final int x1 = 4;
    public static final int y1 = 5;
    public static final int[] z1 = {2130968700, 2130968701};
    public static final int A1 = 0;
    public static final int B1 = 1;
    /**
     * Seventeen ids: D1 through P1 are positions 0 to 12, and Q1 and R1 are positions 15 and 16.
     * Q1 reads 2130969433 and R1 reads the final 2130969644.
     */
    public static final int[] C1 = {16842766, 2130968687, 2130968688, 2130968711, 2130968968, 2130968982, 2130969013, 2130969014, 2130969077, 2130969088, 2130969289, 2130969390, 2130969407, 2130969423, 2130969426, 2130969433, 2130969644};
    public static final int D1 = 0;
    public static final int E1 = 1;
    public static final int F1 = 2;
    public static final int G1 = 3;
    public static final int H1 = 4;
    public static final int I1 = 5;
    public static final int J1 = 6;
    public static final int K1 = 7;
    public static final int L1 = 8;
    public static final int M1 = 9;
    public static final int N1 = 10;
    public static final int O1 = 11;
    public static final int P1 = 12;
    public static final int Q1 = 15;
    public static final int R1 = 16;
    /**
     * A single id, so T1 = 0 is its only valid position. The same id, 2130968700, also opens z1
     * above.
     */
    public static final int[] S1 = {2130968700};
    public static final int T1 = 0;
    public static final int[] U1 = {2130969134, 2130969221};
    public static final int V1 = 0;
    public static final int W1 = 1;
    public static final int[] X1 = {16843017, 16843264, 2130969063};
    public static final int Y1 = 0;
    public static final int Z1 = 1;
    public static final int a2 = 2;
    /**
     * Seven ids, but its constants c2, d2 and e2 name positions 3, 4 and 5. These read 2130969355,
     * 2130969357 and 2130969358, the same ids Q holds at 16 to 18.
     */
    public static final int[] b2 = {2130969244, 2130969245, 2130969246, 2130969355, 2130969357, 2130969358, 2130969361};
    public static final int c2 = 3;
    public static final int d2 = 4;
    public static final int e2 = 5;
    public static final int[] f2 = {2130968680, 2130968681, 2130968682, 2130968683};
    public static final int g2 = 0;
    public static final int h2 = 1;
    public static final int i2 = 2;
    public static final int j2 = 3;
    public static final int[] k2 = {16843296, 2130969438, 2130969439};
    public static final int l2 = 0;
    public static final int m2 = 1;
    public static final int n2 = 2;
    /**
     * Twenty-one ids: p2 through F2 name positions 0 to 16, and G2 and H2 name 19 and 20. G2 and
     * H2 read 2130969476 and 2130969477.
     */
    public static final int[] o2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968687, 2130968688, 2130968899, 2130968968, 2130969089, 2130969091, 2130969092, 2130969093, 2130969095, 2130969096, 2130969407, 2130969423, 2130969426, 2130969476, 2130969477};
    public static final int p2 = 0;
    public static final int q2 = 1;
    public static final int r2 = 2;
    public static final int s2 = 3;
    public static final int t2 = 4;
    public static final int u2 = 5;
    public static final int v2 = 6;
    public static final int w2 = 7;
    public static final int x2 = 8;
    public static final int y2 = 9;
    public static final int z2 = 10;
    public static final int A2 = 11;
    public static final int B2 = 12;
    public static final int C2 = 13;
    public static final int D2 = 14;
    public static final int E2 = 15;
    public static final int F2 = 16;
    public static final int G2 = 19;
    public static final int H2 = 20;
    public static final int[] I2 = {2130968758, 2130969421, 2130969442};
    public static final int J2 = 0;
    public static final int K2 = 1;
    public static final int L2 = 2;
    /**
     * Ten ids with constants from position 1 upward: N2 = 1 reads 2130968923, and R2 = 6 reads
     * 2130969397, with S2 through U2 following at 7 to 9.
     */
    public static final int[] M2 = {16843277, 2130968923, 2130968924, 2130968925, 2130968926, 2130969343, 2130969397, 2130969668, 2130969669, 2130969670};
    public static final int N2 = 1;
    public static final int O2 = 2;
    public static final int P2 = 3;
    public static final int Q2 = 4;
    public static final int R2 = 6;
    public static final int S2 = 7;
    public static final int T2 = 8;
    public static final int U2 = 9;
    /**
     * Ten ids, with W2 through f3 naming positions 0 to 9. Its first four ids match the ids o2
     * holds at positions 1 to 4, so the same id is reached by W2 here but by q2 there.
     */
    public static final int[] V2 = {16843191, 16843192, 16843193, 16843194, 2130969115, 2130969127, 2130969128, 2130969135, 2130969136, 2130969140};
    public static final int W2 = 0;
    public static final int X2 = 1;
    public static final int Y2 = 2;
    public static final int Z2 = 3;
    public static final int a3 = 4;
    public static final int b3 = 5;
    public static final int c3 = 6;
    public static final int d3 = 7;
    public static final int e3 = 8;
    public static final int f3 = 9;
    /**
     * Thirteen ids: h3 through o3 name positions 0 to 7, and p3 and q3 name 11 and 12. These last
     * two read 2130969476 and 2130969477, the same pair that ends o2.
     */
    public static final int[] g3 = {16843237, 2130968747, 2130968760, 2130968762, 2130968763, 2130968764, 2130968765, 2130969407, 2130969423, 2130969426, 2130969470, 2130969476, 2130969477};
    public static final int h3 = 0;
    public static final int i3 = 1;
    public static final int j3 = 2;
    public static final int k3 = 3;
    public static final int l3 = 4;
    public static final int m3 = 5;
    public static final int n3 = 6;
    public static final int o3 = 7;
    public static final int p3 = 11;
    public static final int q3 = 12;
    public static final int[] r3 = {2130968742, 2130968752, 2130969645};
    public static final int s3 = 0;
    public static final int t3 = 1;
    public static final int u3 = 2;
    public static final int[] v3 = {2130968938, 2130968940, 2130968941, 2130968943, 2130969150};
    public static final int w3 = 0;
    public static final int x3 = 1;
    public static final int y3 = 2;
    public static final int z3 = 3;
    public static final int A3 = 4;
    public static final int[] B3 = {2130968742, 2130969645};
    public static final int C3 = 0;
    public static final int D3 = 1;
    public static final int[] E3 = {2130969423, 2130969426};
    public static final int F3 = 0;
    public static final int G3 = 1;
    /**
     * H3 and L3 below differ only in their first id. Their second and third ids match, so J3/K3
     * and N3/O3 reach the same two ids at the same positions.
     */
    public static final int[] H3 = {16843958, 16844159, 2130969220};
    public static final int I3 = 0;
    public static final int J3 = 1;
    public static final int K3 = 2;
    public static final int[] L3 = {16842804, 16844159, 2130969220};
    public static final int M3 = 0;
    public static final int N3 = 1;
    public static final int O3 = 2;
    public static final int[] P3 = {2130968794, 2130969143};
    public static final int Q3 = 0;
    public static final int R3 = 1;
    public static final int[] S3 = {2130969240, 2130969242, 2130969337, 2130969485, 2130969601};
    public static final int T3 = 0;
    public static final int U3 = 1;
    public static final int V3 = 2;
    public static final int W3 = 3;
    public static final int X3 = 4;
    public static final int[] Y3 = {16843093, 16843097, 16843173, 2130969243, 2130969423};
    public static final int Z3 = 0;
    public static final int a4 = 1;
    public static final int b4 = 2;
    public static final int c4 = 3;
    public static final int d4 = 4;
    /**
     * Fourteen ids, with f4 through s4 naming positions 0 to 13 in order; s4 reads 2130969300.
     */
    public static final int[] e4 = {2130968687, 2130968968, 2130969113, 2130969114, 2130969119, 2130969120, 2130969124, 2130969125, 2130969126, 2130969138, 2130969139, 2130969140, 2130969148, 2130969300};
    public static final int f4 = 0;
    public static final int g4 = 1;
    public static final int h4 = 2;
    public static final int i4 = 3;
    public static final int j4 = 4;
    public static final int k4 = 5;
    public static final int l4 = 6;
    public static final int m4 = 7;
    public static final int n4 = 8;
    public static final int o4 = 9;
    public static final int p4 = 10;
    public static final int q4 = 11;
    public static final int r4 = 12;
    public static final int s4 = 13;
    /**
     * Single-id arrays, such as this one and v4, have only position 0. Any larger index lies past
     * their end.
     */
    public static final int[] t4 = {2130969275};
    public static final int u4 = 0;
    public static final int[] v4 = {2130968707};
    public static final int w4 = 0;
    public static final int[] x4 = {2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904};
    public static final int y4 = 0;
    public static final int z4 = 1;
    public static final int A4 = 2;
    public static final int B4 = 3;
    public static final int C4 = 4;
    public static final int D4 = 5;
    public static final int E4 = 6;
    public static final int F4 = 7;
    public static final int G4 = 8;
    public static final int H4 = 9;
    /**
     * Eleven ids: J4 through P4 name positions 0 to 6, then Q4 = 9 and R4 = 10. Q4 and R4 read
     * 2130969476 and 2130969477.
     */
    public static final int[] I4 = {2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130969423, 2130969426, 2130969476, 2130969477};
    public static final int J4 = 0;
    public static final int K4 = 1;
    public static final int L4 = 2;
    public static final int M4 = 3;
    public static final int N4 = 4;
    public static final int O4 = 5;
    public static final int P4 = 6;
    public static final int Q4 = 9;
    public static final int R4 = 10;
    public static final int[] S4 = {16843039, 2130968610, 2130968664, 2130968684, 2130968687, 2130968688, 2130968968, 2130969285};
    public static final int T4 = 0;
    public static final int U4 = 1;
    public static final int V4 = 2;
    public static final int W4 = 3;
    public static final int X4 = 4;
    public static final int Y4 = 5;
    public static final int Z4 = 6;
    public static final int a5 = 7;
    public static final int[] b5 = {2130969645};
    public static final int c5 = 0;
    /**
     * Sixteen ids: e5 through o5 name positions 0 to 10, p5 = 12 reads 2130969051 and q5 = 14
     * reads 2130969529.
     */
    public static final int[] d5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969051, 2130969060, 2130969529, 2130969578};
    public static final int e5 = 0;
    public static final int f5 = 1;
    public static final int g5 = 2;
    public static final int h5 = 3;
    public static final int i5 = 4;
    public static final int j5 = 5;
    public static final int k5 = 6;
    public static final int l5 = 7;
    public static final int m5 = 8;
    public static final int n5 = 9;
    public static final int o5 = 10;
    public static final int p5 = 12;
    public static final int q5 = 14;
    public static final int[] r5 = {2130969573};
    public static final int s5 = 0;
    /**
     * The largest group, with sixty-seven ids. u5 through y6 name positions 0 to 56 in order, and
     * z6 through G6 name 59 to 66. Because each constant must equal its id's position, inserting
     * an id before position 59 would require raising every later constant by one, so z6 would
     * become 60.
     */
    public static final int[] t5 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968992, 2130969072, 2130969073, 2130969074, 2130969075, 2130969080, 2130969081, 2130969082, 2130969083, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969378, 2130969379, 2130969380, 2130969386, 2130969387, 2130969388, 2130969423, 2130969426, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969489, 2130969490, 2130969491};
    public static final int u5 = 0;
    public static final int v5 = 1;
    public static final int w5 = 2;
    public static final int x5 = 3;
    public static final int y5 = 4;
    public static final int z5 = 5;
    public static final int A5 = 6;
    public static final int B5 = 7;
    public static final int C5 = 8;
    public static final int D5 = 9;
    public static final int E5 = 10;
    public static final int F5 = 11;
    public static final int G5 = 12;
    public static final int H5 = 13;
    public static final int I5 = 14;
    public static final int J5 = 15;
    public static final int K5 = 16;
    public static final int L5 = 17;
    public static final int M5 = 18;
    public static final int N5 = 19;
    public static final int O5 = 20;
    public static final int P5 = 21;
    public static final int Q5 = 22;
    public static final int R5 = 23;
    public static final int S5 = 24;
    public static final int T5 = 25;
    public static final int U5 = 26;
    public static final int V5 = 27;
    public static final int W5 = 28;
    public static final int X5 = 29;
    public static final int Y5 = 30;
    public static final int Z5 = 31;
    public static final int a6 = 32;
    public static final int b6 = 33;
    public static final int c6 = 34;
    public static final int d6 = 35;
    public static final int e6 = 36;
    public static final int f6 = 37;
    public static final int g6 = 38;
    public static final int h6 = 39;
    public static final int i6 = 40;
    public static final int j6 = 41;
    public static final int k6 = 42;
    public static final int l6 = 43;
    public static final int m6 = 44;
    public static final int n6 = 45;
    public static final int o6 = 46;
    public static final int p6 = 47;
    public static final int q6 = 48;
    public static final int r6 = 49;
    public static final int s6 = 50;
    public static final int t6 = 51;
    public static final int u6 = 52;
    public static final int v6 = 53;
    public static final int w6 = 54;
    public static final int x6 = 55;
    public static final int y6 = 56;
    /**
     * Numbering resumes at 59, which holds 2130969462, after 2130969423 and 2130969426 at
     * positions 57 and 58.
     */
    public static final int z6 = 59;
    public static final int A6 = 60;
    public static final int B6 = 61;
    public static final int C6 = 62;
    public static final int D6 = 63;
    public static final int E6 = 64;
    public static final int F6 = 65;
    public static final int G6 = 66;
    /**
     * Three ids, with I6, J6 and K6 naming positions 0 to 2.
     */
    public static final int[] H6 = {16842804, 2130968980, 2130968981};
    public static final int I6 = 0;
    public static final int J6 = 1;
    public static final int K6 = 2;
    /**
     * Eight ids, with M6 through T6 naming positions 0 to 7. T6 reads 2130968687, which is also
     * position 0 of A.
     */
    public static final int[] L6 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968687};
    public static final int M6 = 0;
    public static final int N6 = 1;
    public static final int O6 = 2;
    public static final int P6 = 3;
    public static final int Q6 = 4;
    public static final int R6 = 5;
    public static final int S6 = 6;
    public static final int T6 = 7;

    /**
     * Private and empty so that no instance is ever created; all access goes through the static
     * members.
     */
    private R$styleable() {
    }
}
